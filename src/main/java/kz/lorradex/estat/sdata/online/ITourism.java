/*
 * Bean-style view of a row pairing a string code with a Long kato value under an int id.
 */
package kz.lorradex.estat.sdata.online;

public interface ITourism {

	public int getId();

	public void setId(int id);

	public String getCode();

	public void setCode(String code);

	public Long getKato();

	public void setKato(Long kato);

}

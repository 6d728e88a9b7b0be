/*
 * Bean-style view of a row keyed by a full code that carries a minimum and a maximum index, both
 * held as strings rather than numbers.
 */
package kz.lorradex.estat.sdata.online;

public interface IIndexCP1 {

	public Long getId();

	public void setId(Long id);

	public String getFullCode();

	public void setFullCode(String fullCode);

	public String getMinIndex();

	public void setMinIndex(String minIndex);

	public String getMaxIndex();

	public void setMaxIndex(String maxIndex);

}

/*
 * Bean-style view of a row with a Long id, a Long cod, a Long NRaz value and a string full code;
 * CxCodesNevodSessionEJB returns lists of it.
 */
package kz.lorradex.estat.sdata.online;

public interface ICxCodesNevod {

    public Long getCod();

    public void setCod(Long cod);

    public String getFullCode();

    public void setFullCode(String fullCode);

    public Long getId();

    public void setId(Long id);

    public Long getNRaz();

    public void setNRaz(Long nRaz);
}

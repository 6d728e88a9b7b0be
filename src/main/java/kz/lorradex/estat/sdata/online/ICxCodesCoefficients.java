/*
 * Bean-style view of a coefficient row: a Long id, a string code, a Long part number and two Long
 * values, leftC and rightC.
 */
package kz.lorradex.estat.sdata.online;

public interface ICxCodesCoefficients {

	public String getCode();

	public void setCode(String code);

	public Long getId();

	public void setId(Long id);

	public Long getLeftC();

	public void setLeftC(Long leftC);

	public Long getPart();

	public void setPart(Long part);

	public Long getRightC();

	public void setRightC(Long rightC);

}

/*
 * Bean-style view of a link from a parent code to a child code, tied to a form id; FLC1PSessionEJB
 * searches these links from either end.
 */
package kz.lorradex.estat.sdata.online;

public interface IFlc1p {
	public String getChildcode();

	public void setChildcode(String childcode);

	public Long getId();

	public void setId(Long id);

	public Long getIdForm();

	public void setIdForm(Long idForm);

	public String getParentcode();

	public void setParentcode(String parentcode);
}

/*
 * Remote EJB contract over ITourism rows: list all of them, list the rows for one kato value, map
 * a code back to its kato, or run a paged JPQL query.
 */
package kz.lorradex.estat.sdata.online;

import java.util.List;

import javax.ejb.Remote;

@Remote
public interface ITourismSessionEJB {

	public Object queryByRange(String jpqlStmt, int firstResult, int maxResults);

	public List<ITourism> findAll();

	public List<ITourism> findCodesByKato(Long kato);

	public Long findKatoByCode(String code);

}

/*
 * Remote EJB contract that returns IIndexCP1 rows, either all of them or those matching one full
 * code, and runs a paged JPQL query.
 */
package kz.lorradex.estat.sdata.online;

import java.util.List;

import javax.ejb.Remote;

@Remote
public interface IIndexCP1SessionEJB {

	public Object queryByRange(String jpqlStmt, int firstResult, int maxResults);

	public List<IIndexCP1> getFullCodeFindAll();

	public List<IIndexCP1> findByFullCode(String fullCode);

}

/*
 * Remote EJB contract over IFlc1p rows: a paged JPQL query, lookups by parent code or by child
 * code, and the list of parent codes as strings.
 */
package kz.lorradex.estat.sdata.online;

import java.util.List;

import javax.ejb.Remote;

@Remote
public interface FLC1PSessionEJB {

	public Object queryByRange(String jpqlStmt, int firstResult, int maxResults);

	public List<IFlc1p> findByParent(String code);

	public List<String> findParents();

	public List<IFlc1p> findByChild(String code);
}

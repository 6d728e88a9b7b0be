/*
 * Remote EJB contract that runs a paged JPQL query or looks up ICxCodesNevod rows by an int part
 * and an int code.
 */
package kz.lorradex.estat.sdata.online;

import java.util.List;

import javax.ejb.Remote;

@Remote
public interface CxCodesNevodSessionEJB {

    public Object queryByRange(String jpqlStmt, int firstResult, int maxResults);

    public List<ICxCodesNevod> findCxCodesNevodByPartAndCode(int part, int code);

}

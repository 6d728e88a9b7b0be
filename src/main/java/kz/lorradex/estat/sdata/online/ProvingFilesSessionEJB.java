/*
 * Remote EJB contract for reading stored file records and their elements. It can list every
 * IProvingFile, find one IProvingOnElement by form id, binIin, year, month, statcode and full code
 * (with or without nomer), list IProvingFile2Kc records for a form, binIin, period and statcode,
 * or run a paged JPQL query.
 */
package kz.lorradex.estat.sdata.online;

import java.math.BigInteger;
import java.util.List;

import javax.ejb.Remote;

@Remote
public interface ProvingFilesSessionEJB {

	public Object queryByRange(String jpqlStmt, int firstResult, int maxResults);

	public List<IProvingFile> getProvingFileFindAll();

	public IProvingOnElement findProvingOnElement(BigInteger idForm,
			String binIin, Integer ryear, Integer rmonth, String statcode,
			String fullCode);

	public IProvingOnElement findProvingOnElementWithNomer(BigInteger idForm,
			String binIin, Integer ryear, Integer rmonth, String statcode,
			String fullCode, Integer nomer);


    /**
     * Declared without public, but interface methods are implicitly public, so remote clients can
     * call this one like the others.
     */
    List<IProvingFile2Kc> findProvingFile2Kc(
            BigInteger idForm,
            String binIin,
            Integer ryear,
            Integer rmonth,
            String statcode
    );

}

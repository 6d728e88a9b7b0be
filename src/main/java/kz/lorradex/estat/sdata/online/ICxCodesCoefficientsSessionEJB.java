/*
 * Remote EJB contract that returns ICxCodesCoefficients rows, either all of them or those of one
 * part, and runs a paged JPQL query.
 */
package kz.lorradex.estat.sdata.online;

import java.util.List;

import javax.ejb.Remote;

@Remote
public interface ICxCodesCoefficientsSessionEJB {

	public Object queryByRange(String jpqlStmt, int firstResult, int maxResults);

	public List<ICxCodesCoefficients> getCxCodesCoefficientsFindAll();

	/**
	 * The part is passed as an int here, while ICxCodesCoefficients.getPart returns a Long.
	 */
	public List<ICxCodesCoefficients> findCxCodesByPart(int part);

}

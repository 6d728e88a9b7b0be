/*
 * Remote EJB entry point for saving a dirty report. saveDirtyReport takes the report's form id,
 * year, month, binIin, statcode and file path with its size, along with is_ul, labelName, rucAuth,
 * titlePage, an OrLimitStateWrapper and an isOreLimitExists flag, and returns a SaveDataResult.
 * testConnect takes a login id and returns a string.
 */
package kz.lorradex.estat.sdata.online;

import java.math.BigInteger;

import javax.ejb.Remote;

import kz.lorradex.estat.exceptions.SignVerifyException;
import kz.lorradex.estat.lib.SaveDataResult;
import kz.lorradex.estat.spravgenerator2.service.OrLimitStateWrapper;

@Remote
public interface OrGateEJB {

	public String testConnect(Integer loginId);

	/**
	 * SignVerifyException is declared apart from the general Exception, so callers can handle it
	 * in a catch block of its own.
	 */
	public SaveDataResult saveDirtyReport(
	                Integer idForm,
	                Integer ryear,
	                Integer rmonth,
	                String binIin,
	                String statcode,
	                String filePath,
	                BigInteger fileSize,
	                Boolean is_ul,
	                String labelName,
	                Long rucAuth,
	                Boolean titlePage,
	                OrLimitStateWrapper orLimitState,
	                Boolean isOreLimitExists
	                ) throws SignVerifyException, Exception;
}

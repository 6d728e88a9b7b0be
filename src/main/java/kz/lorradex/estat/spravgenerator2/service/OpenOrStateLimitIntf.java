/*
 * Remote RMI contract for a service that echoes a string and returns report-submission states,
 * looked up either by code or as the next state for a form and respondent.
 */
package kz.lorradex.estat.spravgenerator2.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface OpenOrStateLimitIntf extends Remote{
	
  public String echo(String echoStr)
    throws RemoteException;

  /**
   * Callers must handle both exceptions, and SpravDomainException is declared apart from the
   * RemoteException used for transport failures.
   */
  public OrLimitStateWrapper findStateLimitByCode(Integer stateLimitCode) 
	throws RemoteException, SpravDomainException;
  
  public OrLimitStateWrapper findNextState(Integer idForm, Integer idCalendar, Integer idPeriodKind, String binIin,
			 String statCode,  // статистический код, если данные для субъекта ( для ы.л. = 0000000000 )
			 String reportFuid,
			 Long onDateStamp, Boolean isMulty,
			 Long id1, Long id2, String lang) throws RemoteException, SpravDomainException;
  
}

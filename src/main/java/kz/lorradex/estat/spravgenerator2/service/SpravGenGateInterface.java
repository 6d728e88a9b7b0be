/*
 * Remote contract of the gateway service, used as the type of the stub returned by the RMI lookup.
 * Every method declares RemoteException, which the connector catches to set its reconnect flag.
 */
package kz.lorradex.estat.spravgenerator2.service;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Extends Remote so an RMI stub can implement it. Arguments and results cross the network, so they
 * must be serializable or remote themselves.
 */
public interface SpravGenGateInterface extends Remote {
    String test() throws RemoteException;

    Map<String, String> findSpravNames(Long formVersionId, Integer rYear, Integer rMonth, EnumOfLanguage lang) throws RemoteException;
	
    Map<String, String> findSpravNames(Long formVersionId, Long calendarId, EnumOfLanguage lang) throws RemoteException;

    String getSpravDataForJs(Integer spravVersionId, EnumOfLanguage lang) throws RemoteException;

    Map findMetaInfoAboutFormVersion(Long formVersionId, EnumOfLanguage lang) throws RemoteException;

    Boolean isFormOpenForWork(Integer idForm, Integer year, Integer month, EnumOfUserType userType, EnumOfLanguage lang) throws RemoteException;

    /**
     * Returns an untyped Map. checkPeriod below also takes the reference date onDate and returns a
     * typed result, and only checkPeriod is forwarded by the connector.
     */
    Map checkFormPeriod(Integer idForm, Integer year, Integer month, EnumOfUserType userType, EnumOfLanguage lang) throws RemoteException;
    ResultForCalendarSearch checkPeriod(Integer idForm, Integer year, Integer month, Date onDate, EnumOfUserType userType, EnumOfLanguage lang) throws RemoteException;

    List getJsonCatalog(Integer idForm, EnumOfLanguage lang) throws RemoteException;

    List findFormPeriodInfos(Integer idForm, EnumOfLanguage lang) throws RemoteException;

    PeriodForFormInfos findPeriodsForForm(Integer idForm, EnumOfLanguage lang) throws RemoteException;

    MdicPeriodKindDto findPeriodKindById(Integer idPeriod, EnumOfLanguage lang) throws RemoteException;

    /**
     * Returns a CatregDto. The connector forwards only findRespondentWithoutCatalog, which takes
     * the same arguments and returns a RespondentDto.
     */
    CatregDto findRespondent(Long formMasterId, Integer rYear, Integer rMonth, String binIin, String statCode) throws RemoteException;

   RespondentDto findRespondentWithoutCatalog(Long formMasterId, Integer rYear, Integer rMonth, String binIin, String statCode) throws RemoteException;

    Boolean hasRecordInOneWindow(String statCode, Long periodKindId, Integer formId) throws RemoteException;

}

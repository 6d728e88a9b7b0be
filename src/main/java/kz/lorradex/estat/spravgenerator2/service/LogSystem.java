/*
 * RMI remote interface called at points in the ORI, ORE and FRB form workflows, data
 * normalization, a period-transfer task and user monitoring of form pages. Every method returns
 * void and declares RemoteException, as java.rmi.Remote requires. Most calls pass a login and
 * password along with report keys (form id, year, month, binIin, statcode and report ids), while
 * the *Action methods pass a whole SaveDataResult. The server therefore receives the context of
 * each user action but returns nothing.
 */
package kz.lorradex.estat.spravgenerator2.service;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.lorradex.estat.lib.SaveDataResult;

public interface LogSystem extends Remote {

    /**
     * Проверка соединения
     */
    String test() throws RemoteException;

    //-------------------------------------------------------------
    //Блок методов для формы ORI
    void oriLogon(String login, String password) throws RemoteException;
    void oriLogout(String login, String password) throws RemoteException;
    /**
     * reportId names the report that was read; the same form, period and binIin key recurs across
     * the ori and ore methods.
     */
    void oriReadReports(String login, String password, Integer idForm, Integer ryear, Integer rmonth, String binIin, Long reportId) throws RemoteException;
    /**
     * reportId and dirtyReportId arrive together, so one call ties a saved report to a dirty
     * report id.
     */
    void oriSaveReport(String login, String password, Integer idForm, Integer ryear, Integer rmonth, String binIin, Integer reportType, String statcode, Long reportId, Long dirtyReportId) throws RemoteException;
    /**
     * deletedReportsIds is a list of raw HashMap, so this signature does not fix the key and
     * value types.
     */
    void oriDeleteReport(String login, String password, Integer idForm, Integer ryear, Integer rmonth, String binIin, Integer reportType, String statcode, Long reportId, List<HashMap> deletedReportsIds) throws RemoteException;
    /**
     * Takes the whole SaveDataResult instead of separate key fields; RMI passes it by
     * serialization, so it and anything it holds must be serializable.
     */
    void oriSaveReportAction(SaveDataResult result) throws RemoteException;
    void oriDeleteReportAction(SaveDataResult result) throws RemoteException;

    //-------------------------------------------------------------
    //Блок методов для формы ORE
    void oreLogon(String login, String password) throws RemoteException;
    void oreReadReports(String login, String password, Integer idForm, Integer ryear, Integer rmonth, String binIin, Long reportId) throws RemoteException;
    /**
     * Uses primitives, unlike oriSaveReport, so unboxing a null Integer, Long or Boolean into this
     * call throws NullPointerException on the client before anything is sent.
     */
    void oreSaveReport(String login, String password, int idForm, int ryear, int rmonth, String binIin, int reportType, String statcode, long reportId, long dirtyReportId, boolean isSigned) throws RemoteException;
    /**
     * binIinIsForma7 is a boxed Boolean, so it may arrive as null.
     */
    void oreSignReport(String login, String password, Integer idForm, Integer ryear, Integer rmonth, String binIin, Integer reportType, String statcode, Long reportId, Long dirtyReportId, Boolean binIinIsForma7) throws RemoteException;
    /**
     * Takes the same deleted-ids list shape as oriDeleteReport.
     */
    void oreDeleteReport(String login, String password, Integer idForm, Integer ryear, Integer rmonth, String binIin, Integer reportType, String statcode, Long reportId, List<HashMap> deletedReportsIds) throws RemoteException;
    void oreSaveReportAction(SaveDataResult result) throws RemoteException;

    //-------------------------------------------------------------
    //Блок методов для формы FRB
    void frbLogon(String login, String password) throws RemoteException;
    void frbSaveFlc(String login, String password, Integer idForm, Integer ryear, Integer rmonth) throws RemoteException;
    /**
     * Takes no month, unlike frbSaveFlc.
     */
    void frbDeleteFlc(String login, String password, Integer idForm, Integer ryear) throws RemoteException;
    void frbSaveFormVersion(String login, String password, Integer idForm) throws RemoteException;

    //-------------------------------------------------------------
    //Блок методов для формы нормирования данных
    void normalizeSaveReportAction(SaveDataResult result) throws RemoteException;

    //-------------------------------------------------------------
    //Метод для таска по переносу периода
    void transferFoundReportSignBroken(Map<String, String> dataMap) throws RemoteException;

    //-------------------------------------------------------------
    //Методы для мониторинга взаимодействия пользователей с формами.
    
    public void monitOpenMainPage(String login, String password) throws RemoteException;
    
    public void monitSelectFormOnMainPage(String login, String password, Integer form_id) throws RemoteException;
    
    /**
     * fd and td are java.util.Date values passed by serialization, so the server works on its own
     * copies.
     */
    public void monitRefreshOnOpenMainPage(String login, String password, Integer form_id, Date fd, Date td) throws RemoteException;
    
    public void monitMoveToMonitoringPage(String login, String password, Integer form_id) throws RemoteException;
    
    /**
     * ryear and rmonth come before form_id, the reverse of the idForm-first order in the ori and
     * ore methods, so positional arguments are easy to swap by mistake.
     */
    public void monitRefreshPrimaryReport(String login, String password, Integer ryear, Integer rmonth,Integer form_id, String repfilter) throws RemoteException; 
    
    /**
     * Same argument order as monitRefreshPrimaryReport.
     */
    public void monitRefreshNormalizedData(String login, String password, Integer ryear, Integer rmonth, Integer form_id, String repfilter) throws RemoteException;
    
    /**
     * Takes the same fd and td date range as monitRefreshOnOpenMainPage.
     */
    public void monitRefreshOfLoading(String login, String password, Integer form_id, Date fd, Date td) throws RemoteException;
}

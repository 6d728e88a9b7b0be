/*
 * Forwards logon, report, form and monitoring events to a remote LogSystem object found by an RMI
 * name lookup, and gives one shared instance to the whole application. getInstance creates that
 * instance and runs init. init binds theRealObj and clears isNeedOpenConnect only after a remote
 * test call succeeds. Every forwarding method first calls checkConnection, which repeats init
 * while the flag is set. Any RemoteException sets the flag again, so during an outage calls drop
 * their events until a later lookup succeeds. The static rmiPath is shared state that init reads
 * at each lookup.
 */
package kz.lorradex.estat.spravgenerator2.service;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kz.lorradex.estat.lib.SaveDataResult;

public class LogSystemConnect {

    /**
     * This is the starting value of rmiPath. getInstance() without an argument uses whatever path
     * is current, which stays this one until a caller passes another.
     */
    public static final String DEFAULT_RMI_PATH = "rmi://localhost:1199/LogSystemService";


    /**
     * Static, so the single instance reads it: init looks it up at each lookup. Changing it
     * through setRmiPath alone redirects the next lookup but does not set isNeedOpenConnect, so
     * the current stub stays in use until a call fails.
     */
    static String rmiPath = DEFAULT_RMI_PATH;

    /**
     * Volatile and read outside the lock in getInstance. It is assigned before init runs, so a
     * concurrent caller may receive the instance while its first lookup is still in progress.
     */
    private static volatile LogSystemConnect instance;

    /**
     * Lazy reconnect. It runs a full lookup whenever the flag was left true by a failed init or a
     * failed remote call, and tells whether the service is reached; when it is not, the caller
     * skips its event.
     */
    private boolean checkConnection(){
        // The flag is read again after init because init reports its outcome only through the
        // flag.
        if( isNeedOpenConnect.get() == true ){
            init();
        }
        return !isNeedOpenConnect.get();
    }


    /**
     * Passes the current rmiPath, so no path change is requested; the call creates and connects
     * the instance when none exists yet.
     */
    public static LogSystemConnect getInstance(){

        return getInstance( rmiPath );
    }

    /**
     * Creates the instance on first use and connects it. A different path updates the static
     * rmiPath, and the existing instance is kept and looks the new path up at its next call.
     */
    public static LogSystemConnect getInstance( String _rmiPath ){

        // Reads the volatile field once. When an instance exists and the path is unchanged, the
        // method returns without taking the lock.
        LogSystemConnect localInstance = instance;
        // A null _rmiPath throws NullPointerException here, before the lock is taken.
        if( localInstance == null || !_rmiPath.equals( rmiPath ) ){
            synchronized ( LogSystemConnect.class ) {

                // The path is compared again under the lock and before setRmiPath overwrites it.
                // Only an existing instance whose path really changes is marked, so its next
                // forwarding call runs a lookup on the new path.
                if( instance != null && !_rmiPath.equals( rmiPath ) ) instance.isNeedOpenConnect.set( true );
                // Must come before init below, because init looks up whatever rmiPath holds at
                // that moment.
                setRmiPath( _rmiPath );

                localInstance = instance;
                if( localInstance == null ){

                    // The instance is stored before init, so a failed first lookup still returns a
                    // usable object. Its flag stays true and its later calls retry the lookup.
                    instance = localInstance = new LogSystemConnect();
                    instance.init();
                }
            }
        }


        return localInstance;
    }

    /**
     * Remote stub set by init. A lookup can succeed and the test call then fail, which leaves a
     * stub here while the flag is still true; checkConnection's retry keeps that stub from being
     * used.
     */
    LogSystem theRealObj = null;

    /**
     * Starts true, so an object made with the implicit public constructor instead of getInstance
     * connects lazily at its first forwarding call.
     */
    AtomicBoolean isNeedOpenConnect =  new AtomicBoolean( true ) ;


    public void init(){
        try {

            // A malformed URL, an unbound name or an unreachable registry makes Naming.lookup
            // throw. All of these land in the catch below, as does a ClassCastException when the
            // bound object is not a LogSystem.
            Object obj = Naming.lookup( rmiPath ) ;

            theRealObj = (LogSystem) obj ;

            // This round trip proves the stub answers. The flag is cleared only after it returns,
            // so a lookup that succeeds while the remote call fails still counts as not connected.
            System.out.println( theRealObj.test() );

            isNeedOpenConnect.set( false );

        } catch (Exception e) {
            // init does not rethrow. Callers learn of the failure only through the flag or
            // getIsNeedOpenConnect, and the cause goes to standard output.
            isNeedOpenConnect.set( true );
            System.out.println("STAT_LIB1: Can not connect to RMI "+rmiPath);
            e.printStackTrace();
        }
    }



    public String test(){

        // Unlike the void forwarders, test reports failure as a returned string starting with
        // "echo error" instead of dropping it. Callers have to inspect the text to tell success
        // from failure.
        if( !checkConnection() ) return "echo error STAT_LIB1: Can not connect to RMI "+rmiPath;

        try {

            return theRealObj.test();

        } catch (RemoteException e) {
            // The flag is set first so the next call looks the service up again. The returned text
            // carries the RemoteException message.
            isNeedOpenConnect.set( true );
            e.printStackTrace();
            return "echo error "+e.getMessage();
        }
    }


    /**
     * All forwarding methods below follow the same pattern. Reconnect if needed, skip the event
     * when the service is not reached, forward the arguments unchanged, and on RemoteException
     * print the stack trace and mark the connection for reopening. The event of the failed call
     * is not resent.
     */
    public void oriLogon( String userName, String clientIp ){
        if( !checkConnection() ) return;
        try {
            theRealObj.oriLogon( userName, clientIp );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }


    public void oriLogout( String userName, String clientIp ){
        if( !checkConnection() ) return;
        try {
            theRealObj.oriLogout( userName, clientIp );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }


    public void oriReadReports( String userName, String clientIp
            , Integer idForm
            , Integer year, Integer month
            , String statcode, Long theObjRecordPassport ){
        if( !checkConnection() ) return;
        try {
            theRealObj.oriReadReports( userName, clientIp, idForm, year, month, statcode, theObjRecordPassport );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }



    public void oriSaveReport( String userName, String clientIp
            , Integer idForm
            , Integer year, Integer month
            , String statcode, Integer dirtyDataId, String uid, Long theObjRecordPassport
            , Long referenceGroupId ){
        if( !checkConnection() ) return;
        try {
            theRealObj.oriSaveReport( userName, clientIp, idForm, year, month, statcode, dirtyDataId, uid
                    , theObjRecordPassport, referenceGroupId );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }

    public void oriDeleteReport( String userName, String clientIp
            , Integer idForm
            , Integer year, Integer month
            , String statcode, Integer dirtyDataId, String uid, Long theObjRecordPassport
            , List<HashMap> deletedReportsIds ){
        if( !checkConnection() ) return;
        try {
            // RMI marshals the list of HashMap entries by serialization. The remote side works on
            // a copy, and everything in the list must be serializable.
            theRealObj.oriDeleteReport( userName, clientIp, idForm, year, month, statcode, dirtyDataId, uid
                    , theObjRecordPassport, deletedReportsIds );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }


    /**
     * The SaveDataResult is passed by value over RMI, so changes the remote side makes to it never
     * reach the caller's object.
     */
    public void oriSaveReportAction( SaveDataResult saveResult ){
        if( !checkConnection() ) return;
        try {
            theRealObj.oriSaveReportAction( saveResult );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }


    public void oriDeleteReportAction( SaveDataResult saveResult ){
        if( !checkConnection() ) return;
        try {
            theRealObj.oriDeleteReportAction( saveResult );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }

    public void frbLogon( String userName, String clientIp ){
        if( !checkConnection() ) return;
        try {
            theRealObj.frbLogon( userName, clientIp );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }

    public void frbSaveFlc( String userName, String clientIp, Integer idForm, Integer idFlc, Integer parentFlcId ){
        if( !checkConnection() ) return;
        try {
            theRealObj.frbSaveFlc( userName, clientIp, idForm, idFlc, parentFlcId );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }


    public void frbDeleteFlc( String userName, String clientIp, Integer idForm, Integer idFlc ){
        if( !checkConnection() ) return;
        try {
            theRealObj.frbDeleteFlc( userName, clientIp, idForm, idFlc );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }

    public void frbSaveFormVersion( String userName, String clientIp, Integer idForm ){
        if( !checkConnection() ) return;
        try {
            theRealObj.frbSaveFormVersion( userName, clientIp, idForm );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }

    public void oreLogon( String binIin, String clientIp ){
        if( !checkConnection() ) return;
        try {
            theRealObj.oreLogon( binIin, clientIp );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }

    public void oreReadReports( String binIin, String clientIp, Integer idForm
            , Integer year, Integer month
            , String statCode, Long passport ){
        if( !checkConnection() ) return;
        try {
            theRealObj.oreReadReports( binIin, clientIp, idForm, year, month, statCode, passport );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }

    public void oreSaveReport( String binIin, String clientIp, Integer idForm
            , Integer year, Integer month
            , String statCode, Integer savedReportId, String dependedTypeReport
            , Long passport, Long parentReportId, Boolean isParent ){
        if( !checkConnection() ) return;
        try {
            theRealObj.oreSaveReport( binIin, clientIp, idForm, year, month, statCode, savedReportId
                    , dependedTypeReport, passport, parentReportId, isParent  );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }

    public void oreSaveReportAction( SaveDataResult  result  ){
        if( !checkConnection() ) return;
        try {
            theRealObj.oreSaveReportAction( result );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }

    public void oreDeleteReport( String binIin, String clientIp, Integer idForm
            , Integer year, Integer month
            , String statCode, Integer savedReportId, String dependedTypeReport
            , Long passport, List <HashMap> deletedReportsIds ){
        if( !checkConnection() ) return;
        try {
            theRealObj.oreDeleteReport( binIin, clientIp, idForm, year, month, statCode, savedReportId
                    , dependedTypeReport, passport, deletedReportsIds );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }


    public void oreSignReport( String binIin, String clientIp, Integer idForm
            , Integer year, Integer month
            , String statCode, Integer savedReportId, String dependedTypeReport
            , Long passport, Long parentReportId, Boolean isJuridical ){
        if( !checkConnection() ) return;
        try {
            theRealObj.oreSignReport( binIin, clientIp, idForm, year, month, statCode, savedReportId
                    , dependedTypeReport, passport, parentReportId, isJuridical );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }


    /**
     * This is the path the next init will use, which after setRmiPath alone is not necessarily the
     * path of the stub in use.
     */
    public static String getRmiPath() {
        return rmiPath;
    }

    public static void setRmiPath( String aRmiPath ) {
        rmiPath = aRmiPath;
    }

    /**
     * True while no working connection is known: at start, after a failed init and after any
     * RemoteException until a lookup succeeds.
     */
    public Boolean getIsNeedOpenConnect() {
        return isNeedOpenConnect.get();
    }

    /**
     * Passing true forces a fresh lookup at the next forwarding call. Passing null throws
     * NullPointerException when the Boolean is unboxed.
     */
    public void setIsNeedOpenConnect( Boolean _isNeedOpenConnect ) {
        this.isNeedOpenConnect.set( _isNeedOpenConnect );
    }

    public void normalizeSaveReportAction( SaveDataResult SAVE_RESULT ){
        if( !checkConnection() ) return;

        try {
            theRealObj.normalizeSaveReportAction( SAVE_RESULT );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }

    public void transferFoundReportSignBroken( Map<String, String> errorOnModification ){
        if( !checkConnection() ) return;

        try {
            theRealObj.transferFoundReportSignBroken( errorOnModification );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }

    public void monitOpenMainPage( String login, String clientIp ){
        if( !checkConnection() ) return;

        try {
            theRealObj.monitOpenMainPage( login, clientIp );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }

    public void monitSelectFormOnMainPage( String login, String clientIp, Integer idForm ){
        if( !checkConnection() ) return;

        try {
            theRealObj.monitSelectFormOnMainPage( login, clientIp, idForm );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }

    public void monitRefreshOnOpenMainPage( String login, String clientIp, Integer idForm, Date collectedPeriodBeg, Date collectedPeriodEnd ){
        if( !checkConnection() ) return;

        try {
            theRealObj.monitRefreshOnOpenMainPage( login, clientIp, idForm, collectedPeriodBeg, collectedPeriodEnd );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }

    public void monitMoveToMonitoringPage( String login, String clientIp, Integer idForm ){
        if( !checkConnection() ) return;

        try {
            theRealObj.monitMoveToMonitoringPage( login, clientIp, idForm );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }

    public void monitRefreshPrimaryReport( String login, String clientIp, Integer idForm, Integer year, Integer month, String dimension ){
        if( !checkConnection() ) return;

        try {
            // The remote call receives year and month ahead of idForm, which is not this method's
            // parameter order, so the values are passed in the remote order.
            theRealObj.monitRefreshPrimaryReport( login, clientIp, year, month, idForm, dimension );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }

    public void monitRefreshNormalizedData( String login, String clientIp, Integer idForm, Integer year, Integer month, String reportType ){
        if( !checkConnection() ) return;

        try {
            // As in monitRefreshPrimaryReport, year and month go ahead of idForm in the remote
            // call.
            theRealObj.monitRefreshNormalizedData( login, clientIp, year, month, idForm, reportType );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }

    public void monitRefreshOfLoading( String login, String clientIp, Integer idForm, Date dtBeg, Date dtEnd ){
        if( !checkConnection() ) return;

        try {
            theRealObj.monitRefreshOfLoading( login, clientIp, idForm, dtBeg, dtEnd );
        } catch (RemoteException e) {
            isNeedOpenConnect.set( true );
            e.printStackTrace();
        }
    }


    /**
     * Demonstration entry point that connects to an explicit path and sends several kinds of event
     * with sample values. When the service cannot be reached, each call retries the lookup, prints
     * its failure and drops the event, so the run still reaches the end.
     */
    public static void main( String[] args ){

        System.out.println("Примеры работы с удаленным интерфейсом LogSystem. ");

        LogSystemConnect connect = LogSystemConnect.getInstance( "rmi://127.0.0.1:23101/LogSystemService"  );


        {
            String login = "testuser"  ;
            String clientIp = "test message 3 " ;
            connect.oriLogon( login, clientIp  );
        }

        {
            String login = "testuser";
            String statcode = "0000002";
            String userIp = "203.0.113.1" ;
            Integer idForm = 9999;
            Integer year = 2030;
            Integer month = 13;
            Long idKindList = 32L;
            connect.oriReadReports( login, userIp, idForm, year, month, statcode, idKindList );
        }

        {
            String login = "testuser";
            String clientIp = "203.0.113.1" ;
            connect.oriLogout( login, clientIp );
        }

        {
            String login = "testuser";
            String clientIp = "203.0.113.2" ;
            connect.frbLogon( login, clientIp );
        }

        {
            String login = "testuser";
            String clientIp = "203.0.113.2" ;
            Integer idForm = 11011;
            Integer idFlc = 1;
            Integer idFlcParent = null;
            connect.frbSaveFlc( login, clientIp, idForm, idFlc, idFlcParent );
        }


        {
            String login = "testuser";
            String clientIp = "203.0.113.2" ;
            Integer idForm = 11011;
            Integer idFlc = 2;
            Integer idFlcParent = 1;
            connect.frbSaveFlc( login, clientIp, idForm, idFlc, idFlcParent );
        }

        {
            String login = "testuser";
            String clientIp = "203.0.113.2" ;
            Integer idForm = 11011;
            Integer idFlc = 1;
            connect.frbDeleteFlc( login, clientIp, idForm, idFlc );
        }


        {
            String login = "testuser";
            String clientIp = "203.0.113.2" ;
            Integer idForm = 11011;

            connect.frbSaveFormVersion( login, clientIp, idForm );
        }


        {
            String binIin = "123456789012";
            String clientIp = "203.0.113.3" ;
            connect.oreLogon( binIin, clientIp );
        }

        {
            String binIin = "123456789012";
            String statcode = "000000003";
            String userIp = "203.0.113.3" ;
            Integer idForm = 1049;
            Integer year = 2016;
            // 03 is an octal literal whose value is 3.
            Integer month = 03;
            Long idKindList = 178L;
            connect.oreReadReports( binIin, userIp, idForm, year, month, statcode, idKindList );
        }

        {
            // The parameter is Map<String, String>, so flags and ids such as is_cert_error and
            // dirtyDataId also travel as strings.
            Map <String, String> reportSignBroken = new HashMap<>();
            reportSignBroken.put("result","error") ;
            reportSignBroken.put("dirtyDataId","1111111") ;
            reportSignBroken.put("error","test error") ;
            reportSignBroken.put("is_cert_error","true") ;
            reportSignBroken.put("hasDetailedDescription","false") ;

            reportSignBroken.put("binIin","123456789012") ;

            connect.transferFoundReportSignBroken( reportSignBroken );
        }

        System.out.println("LogSystemConnect test end ");
    }

}

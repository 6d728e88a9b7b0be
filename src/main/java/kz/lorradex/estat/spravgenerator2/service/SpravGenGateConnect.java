/*
 * Client-side gateway to a remote service reached over Java RMI. A single shared instance looks up
 * a stub at a configurable URL and forwards each query to it. Every query method first runs
 * checkConnection, which repeats the lookup when the isNeedOpenConnect flag is set or no stub is
 * held. Any caught failure sets that flag again, so the next call reconnects. The URL sits in a
 * static field shared by all callers, and getInstance with a different URL marks the existing
 * instance for a fresh lookup. Failures are printed with their stack trace and rethrown wrapped in
 * RuntimeException.
 */
package kz.lorradex.estat.spravgenerator2.service;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SpravGenGateConnect  {
    /**
     * Stub from the last successful lookup. It is null after a failed init, which makes
     * checkConnection look it up again.
     */
    SpravGenGateInterface theRealObj;
    /**
     * Starts true and is cleared only by a successful init. It is set again by any caught failure
     * or by a URL change in getInstance, so the next query repeats the lookup.
     */
    AtomicBoolean isNeedOpenConnect = new AtomicBoolean(true);
    /**
     * Default URL: an RMI registry on the local host at port 1199, service name
     * SpravGenGateService.
     */
    static String PATH_TO_RMI_SPRAV_GEN2 = "rmi://localhost:1199/SpravGenGateService";
    /**
     * Lookup URL shared by every caller. init reads it on each lookup, so a new value takes effect
     * at the next reconnect.
     */
    static String rmiPath = PATH_TO_RMI_SPRAV_GEN2;

    /**
     * volatile so a thread reading it outside the lock in getInstance sees a fully published
     * instance.
     */
    private static volatile SpravGenGateConnect instance;

    public static String getRmiPath() {
        return rmiPath;
    }

    public static void setRmiPath(String aRmiPath) {
        // Changes the URL without setting the reconnect flag. The connected stub is kept until
        // some later failure or path change triggers a new lookup.
        rmiPath = aRmiPath;
    }

    /**
     * Looks up the stub at the current URL and casts it. Any failure, including a
     * ClassCastException when the bound object does not implement SpravGenGateInterface, nulls the
     * stub, sets the flag and is rethrown wrapped in RuntimeException.
     */
    public void init() {
        try{
            Object obj = Naming.lookup(getRmiPath());
            if(obj==null){
                String errorRmiMessage = "OR_01 RMI (" + getRmiPath() + ") object no found. ";
                System.out.println(errorRmiMessage);

                new RuntimeException(errorRmiMessage);
            }
            theRealObj =  (SpravGenGateInterface)obj;
            isNeedOpenConnect.set(false);
        }catch(Exception e){
            theRealObj = null;
            isNeedOpenConnect.set(true);
            throw new RuntimeException(e);
        }
    }


    /**
     * Private so instances come only from getInstance.
     */
    private SpravGenGateConnect() {
    }

    /**
     * Passes the current URL, so the path comparison in getInstance(String) is false and the lock
     * is taken only while no instance exists.
     */
    public static SpravGenGateConnect getInstance() {
        return getInstance(rmiPath);
    }

    /**
     * Double-checked creation. The lock is entered when no instance exists or the requested path
     * differs from the stored one. An existing instance is kept, and it looks the new path up at
     * its next call.
     */
    public static SpravGenGateConnect getInstance(String newRmiPath) {
        SpravGenGateConnect localInstance = instance;
        if (localInstance==null || !newRmiPath.equals(rmiPath)){
            synchronized (SpravGenGateConnect.class) {
                if (instance != null && !newRmiPath.equals(rmiPath)) instance.isNeedOpenConnect.set(true);
                setRmiPath(newRmiPath);
                localInstance = instance;
                if(localInstance==null){
                    // The field is assigned before init runs. If init throws, later getInstance
                    // calls still return this object with the flag set, and its next query retries
                    // the lookup.
                    instance = localInstance = new SpravGenGateConnect();
                    instance.init();
                }
            }
        }
        return localInstance;
    }

    /**
     * Runs before every remote call. An exception from init reaches the caller as thrown by init,
     * without the stack trace printing done in the query methods.
     */
    private void checkConnection() {
        if(isNeedOpenConnect.get() || theRealObj == null){
            init();
        }
    }


    /**
     * checkConnection sits outside the try, so a failed lookup is not caught here. A
     * RemoteException or any other exception from the stub sets the reconnect flag, is printed to
     * standard output with its own prefix, and is rethrown wrapped in RuntimeException. The
     * methods below follow the same pattern.
     */
    public Map<String, String> findSpravNames(Long formVersionId, Integer rYear, Integer rMonth, EnumOfLanguage lang) {
        checkConnection();
        try{
            return theRealObj.findSpravNames(formVersionId, rYear, rMonth, lang);
        }catch(RemoteException e){
            isNeedOpenConnect.set(true);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            System.out.println("ORE1: " + sw.toString());
            throw new RuntimeException(e);
        }catch(Exception e){
            isNeedOpenConnect.set(true);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            System.out.println("ORE2: " + sw.toString());
            throw new RuntimeException(e);
        }
    }
	
    /**
     * Variant that selects the period by calendar id instead of year and month; errors are printed
     * with the ORE3 and ORE4 prefixes.
     */
    public Map<String, String> findSpravNames(Long formVersionId, Long calendarId, EnumOfLanguage lang) {
        checkConnection();
        try{
            return theRealObj.findSpravNames(formVersionId, calendarId, lang);
        }catch(RemoteException e){
            isNeedOpenConnect.set(true);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            System.out.println("ORE3: " + sw.toString());
            throw new RuntimeException(e);
        }catch(Exception e){
            isNeedOpenConnect.set(true);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            System.out.println("ORE4: " + sw.toString());
            throw new RuntimeException(e);
        }
    }




    /**
     * Only RemoteException is caught here and nothing is printed. Other runtime exceptions from
     * the stub reach the caller unwrapped and leave the reconnect flag as it was.
     */
    public String getSpravDataForJs(Integer spravVersionId, EnumOfLanguage lang){
        checkConnection();
        try{
            return theRealObj.getSpravDataForJs(spravVersionId, lang);
        }catch(RemoteException e){
            isNeedOpenConnect.set(true);
            throw new RuntimeException(e);
        }

    }

    /**
     * Forwards to findMetaInfoAboutFormVersion and returns the untyped Map exactly as the remote
     * side builds it.
     */
    public Map getMetaInfoAboutForm(Long formVersionId, EnumOfLanguage lang) {
        checkConnection();
        try{
            return theRealObj.findMetaInfoAboutFormVersion(formVersionId, lang);
        }catch(RemoteException e){
            isNeedOpenConnect.set(true);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            System.out.println("ORE5: " + sw.toString());
            throw new RuntimeException(e);
        }catch(Exception e){
            isNeedOpenConnect.set(true);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            System.out.println("ORE6: " + sw.toString());
            throw new RuntimeException(e);
        }
    }

    public Boolean isFormOpenForWork(Integer idForm, Integer year, Integer month, EnumOfLanguage lang) {
        checkConnection();
        try{
            // The user type is fixed to EnumOfUserType.RESP; callers cannot pass another.
            return theRealObj.isFormOpenForWork(idForm, year, month, EnumOfUserType.RESP, lang);
        }catch(RemoteException e){
            isNeedOpenConnect.set(true);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            System.out.println("ORE7: " + sw.toString());
            throw new RuntimeException(e);
        }catch(Exception e){
            isNeedOpenConnect.set(true);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            System.out.println("ORE8: " + sw.toString());
            throw new RuntimeException(e);
        }
    }
	
    public ResultForCalendarSearch checkPeriod(Integer idForm, Integer year, Integer month, Date onDate, EnumOfLanguage lang) {
        checkConnection();
        try{
            // onDate is forwarded unchanged. The user type is fixed to RESP as in
            // isFormOpenForWork.
            return theRealObj.checkPeriod(idForm, year, month, onDate, EnumOfUserType.RESP, lang);
        }catch(RemoteException e){
            isNeedOpenConnect.set(true);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            System.out.println("ORE9: " + sw.toString());
            throw new RuntimeException(e);
        }catch(Exception e){
            isNeedOpenConnect.set(true);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            System.out.println("ORE10: " + sw.toString());
            throw new RuntimeException(e);
        }
    }

    public PeriodForFormInfos findPeriodsForForm(Integer idForm, EnumOfLanguage lang) {
        checkConnection();
        try{
            return theRealObj.findPeriodsForForm(idForm, lang);
        }catch(RemoteException e){
            isNeedOpenConnect.set(true);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            System.out.println("ORE11: " + sw.toString());
            throw new RuntimeException(e);
        }catch(Exception e){
            isNeedOpenConnect.set(true);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            System.out.println("ORE12: " + sw.toString());
            throw new RuntimeException(e);
        }
    }

    public MdicPeriodKindDto findPeriodKindById(Integer idPeriod, EnumOfLanguage lang) {
        checkConnection();
        try{
            return theRealObj.findPeriodKindById(idPeriod, lang);
        }catch(RemoteException e){
            isNeedOpenConnect.set(true);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            System.out.println("ORE13: " + sw.toString());
            throw new RuntimeException(e);
        }catch(Exception e){
            isNeedOpenConnect.set(true);
            StringWriter errorBuffer = new StringWriter();
            PrintWriter pw = new PrintWriter(errorBuffer);
            e.printStackTrace(pw);
            System.out.println("ORE14: " + errorBuffer.toString());
            throw new RuntimeException(e);
        }
    }


    /**
     * Errors here and in hasRecordInOneWindow are printed with an ORI prefix instead of ORE.
     */
    public RespondentDto findRespondentWithoutCatalog(Long formMasterId, Integer rYear, Integer rMonth, String binIin, String statCode){
        checkConnection();
        try{
            return theRealObj.findRespondentWithoutCatalog(formMasterId, rYear, rMonth, binIin, statCode);
        }catch(RemoteException e){
            isNeedOpenConnect.set(true);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            System.out.println("ORI15: " + sw.toString());
            throw new RuntimeException(e);
        }catch(Exception e){
            isNeedOpenConnect.set(true);
            StringWriter errorBuffer = new StringWriter();
            PrintWriter pw = new PrintWriter(errorBuffer);
            e.printStackTrace(pw);
            System.out.println("ORI16: " + errorBuffer.toString());
            throw new RuntimeException(e);
        }
    }

    /**
     * Forwards the stat code, period kind id and form id unchanged and returns the remote Boolean
     * as is.
     */
    public Boolean hasRecordInOneWindow(String statCode, Long periodKindId, Integer formId) {
            checkConnection();
            try{
                return theRealObj.hasRecordInOneWindow(statCode, periodKindId, formId);
            }catch(RemoteException e){
                isNeedOpenConnect.set(true);
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                System.out.println("ORI17: " + sw.toString());
                throw new RuntimeException(e);
            }catch(Exception e){
                isNeedOpenConnect.set(true);
                StringWriter errorBuffer = new StringWriter();
                PrintWriter pw = new PrintWriter(errorBuffer);
                e.printStackTrace(pw);
                System.out.println("ORI18: " + errorBuffer.toString());
                throw new RuntimeException(e);
            }
        }

}

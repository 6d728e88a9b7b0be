package kz.lorradex.estat.spravgenerator2.service;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Client for the remote OpenOrStateLimitIntf service looked up by its RMI name. One shared
 * instance is kept per JVM, and it reconnects lazily after a failed lookup or a RemoteException.
 */
public class OpenOrStateLimitConnect {
	public static final String DEFAULT_RMI_PATH="rmi://localhost:1199/OpenOrStateLimitGateService";

	

	static String rmiPath=DEFAULT_RMI_PATH;
	
	public static String getRmiPath() {
		return rmiPath;
	}

	public static void setRmiPath(String rmiPath) {
		OpenOrStateLimitConnect.rmiPath = rmiPath;
	}

	private OpenOrStateLimitConnect() {
	}
	
	/**
	 * This is volatile so that the unsynchronized read in getInstance sees a fully constructed and
	 * initialized instance.
	 */
	private static volatile OpenOrStateLimitConnect instance = null;

	/**
	 * Return instance with already given conection directory
	 * @return
	 */
	public static OpenOrStateLimitConnect getInstance() {
		return getInstance(rmiPath);
	}

	public static OpenOrStateLimitConnect getInstance(String	newRmiPath) {
		// The field is read once into a local, so the null check and the returned value refer to
		// the same object.
		OpenOrStateLimitConnect localInstance = instance;
		if (localInstance == null || !newRmiPath.equals(rmiPath)) {
			synchronized (OpenOrStateLimitConnect.class) {
				// A new path makes an existing instance look the service up again at its next call.
				if (instance != null && !newRmiPath.equals(rmiPath)) instance.isNeedOpenConnect.set(true);
				setRmiPath(newRmiPath);
				// Re-read under the lock, because another thread may have created the instance
				// while this one waited.
				localInstance = instance;
				if (localInstance == null) {
					instance = localInstance = new OpenOrStateLimitConnect();
					instance.init();
				}
			}
		}
		return localInstance;
	}
	

	OpenOrStateLimitIntf theRealObj=null;
	/**
	 * True means the next call must redo the lookup before using theRealObj. It stays true until a
	 * lookup and ping both succeed.
	 */
	AtomicBoolean isNeedOpenConnect=new AtomicBoolean(true);
	
	/**
	 * Looks up the stub and pings it with echo. Any failure leaves the flag true and is only
	 * printed, not rethrown, so the next call retries.
	 */
	public void init(){
		try {
			Object obj = Naming.lookup(rmiPath);
			theRealObj = (OpenOrStateLimitIntf) obj;
			
			theRealObj.echo("Ping from statLibrary."); // проверка соединения
			isNeedOpenConnect.set(false);
		} catch (Exception e) {
			isNeedOpenConnect.set(true);
			System.out.println("STAT_LIB5: Can not connect to RMI " + rmiPath);
			e.printStackTrace();
		}
	}


	/**
	 * A lookup is retried only when the last init or remote call failed. If it fails again, the
	 * call ends here with a RuntimeException instead of going to a missing or stale stub.
	 */
	private void checkConnection(){
		if (isNeedOpenConnect.get()) {
			init();
			if (isNeedOpenConnect.get()) throw new RuntimeException("STAT_LIB5: Can not connect to RMI " + rmiPath);
		}
	}
	
	public String echo(String message) {
		checkConnection();
		String methodResult = null;
		try {
			methodResult = theRealObj.echo(message);
		} catch (RemoteException e) {
			// Forces a fresh lookup on the next call before rethrowing as unchecked.
			isNeedOpenConnect.set(true);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return methodResult;
	}

	public OrLimitStateWrapper findStateLimitByCode(Integer code) throws SpravDomainException {
		checkConnection();
		OrLimitStateWrapper methodResult = null;
		try {
			methodResult = theRealObj.findStateLimitByCode(code);
		} catch (RemoteException e) {
			// A RemoteException whose cause, two levels deep, is a SpravDomainException is the
			// server's domain error. It is rethrown as SpravDomainException and the connection
			// stays marked as usable.
			if ((e!=null) && (e.getCause()!=null) && (e.getCause().getCause() instanceof SpravDomainException)){
				
				SpravDomainException spravExep=(SpravDomainException)e.getCause().getCause();
				throw new SpravDomainException(spravExep);
			}
			// Only other remote failures make the next call repeat the lookup.
			isNeedOpenConnect.set(true);
			throw new RuntimeException(e);
		}
		return methodResult;
	}

	public OrLimitStateWrapper findNextState(Integer idForm, Integer idCalendar, Integer idPeriodKind, String binIin,
			 String statCode  // статистический код, если данные для субъекта ( для ы.л. = 0000000000 )
			 ,String reportFuid,
			 Long onDateStamp, Boolean isMulty,
			 Long id1, Long id2, String lang) throws SpravDomainException {
		checkConnection();
		OrLimitStateWrapper methodResult = null;
		try {
			methodResult = theRealObj.findNextState( idForm,  idCalendar,  idPeriodKind,  binIin,
					statCode,   reportFuid,onDateStamp,isMulty,id1,id2,lang);
		} catch (RemoteException e) {
			if ((e!=null) && (e.getCause()!=null) && (e.getCause().getCause() instanceof SpravDomainException)){
				
				SpravDomainException spravExep=(SpravDomainException)e.getCause().getCause();
				throw new SpravDomainException(spravExep);
			}
			isNeedOpenConnect.set(true);
			throw new RuntimeException(e);
		}
		return methodResult;

	}


	/**
	 * Manual check that needs the service running at rmiPath.
	 */
	public static void main(String[] args) {
		System.out.println("Примеры работы с удаленным интерфейсом OpenOrStateLimitIntf . ");
		
		OpenOrStateLimitConnect connect=OpenOrStateLimitConnect.getInstance();
		System.out.println("\t\tcall OpenOrStateLimitConnect.echo : "+connect.echo("ping from StatLibrary 2."));
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm");
		String onDateStr="2016_12_01_12_30";
		Date onDate = null;
		try {
			onDate = formatter.parse(onDateStr);
		} catch (ParseException eParse) {
			
			throw new RuntimeException("Не могу преоброзовать в дату строку :"+onDateStr);
		}
		
		
		OrLimitStateWrapper destState;
		try {
			destState =     connect.findNextState(1049, // форма
					50401, // календарь
					725, // вид периода
			"123456789021",// iin/bin код респондента
			"0000000004", // статистический код, если данные для субъекта ( для ы.л. = 0000000000 )
			"58576ebf-551c-4b53-8022-7ed9c6f33ba3", // fuid отчета
			onDate.getTime(), false, null, null, "kz");
		
			
			System.out.println("\t\tcall OpenOrStateLimitConnect.findNextState следующие состояние: '" 
					+destState.getEnumName()+" - "+destState.getStateDescription()+"'. ");
		} catch (SpravDomainException e) {
			System.out.println("\t\tcall OpenOrStateLimitConnect.findNextState Ошибка в логике расчета состояния сдачи отчета : "+e.getMessage());
			System.out.println("\t\t\tСтек методов ошибки : "+e.getRemoteStackTrace());
		}
	}
	
}

/*
 * Checked domain exception that can carry a stack trace as text and can turn itself into a JSON
 * error reply with Gson. The wrapping constructor copies that text from another
 * SpravDomainException, so the text survives when the exception is rethrown.
 */
package kz.lorradex.estat.spravgenerator2.service;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Исключение в логике обратбки данных 
 * StatLibrary-2 декларация ошибок методов и свойств
 * 
 *
 */
public class SpravDomainException extends Exception implements Serializable{
	
	/**
	 * An empty string means there is no detail, and toOrJsonMessage then reports
	 * hasDetailedDescription as false.
	 */
	String remoteStackTrace="";
	

	public SpravDomainException() {
		super();
		remoteStackTrace="";
	}

	/**
	 * The message and cause come from origin. An origin that is not a SpravDomainException leaves
	 * the trace empty.
	 */
	public SpravDomainException(Exception origin) {
		super(origin.getMessage(),origin);
		if (origin instanceof SpravDomainException){
			remoteStackTrace=((SpravDomainException)origin).getRemoteStackTrace();
		}
	}

	public SpravDomainException(String messge) {
		super(messge);
	}


	public String getRemoteStackTrace() {
		return remoteStackTrace;
	}
	
	public void setRemoteStackTraceByException(Exception domainException) {
		remoteStackTrace=ExceptionUtils.getStackTrace(domainException);
	}
	
	private Boolean hasDetailedDescription(){
		return (remoteStackTrace!=null && !remoteStackTrace.isEmpty());
	};
	
	/**
	 * Переводит исключение в стандартный Json ответ Сервиса
	 */
	public String toOrJsonMessage(){
		
		Map<String, String> resultInMap = new HashMap<>();
		resultInMap.put("result", "error");
		
		resultInMap.put("error", this.getMessage());
		resultInMap.put("is_cert_error", "false");
		resultInMap.put("hasDetailedDescription",  hasDetailedDescription().toString() );
		// errorDetailed is added only when a trace exists, so the JSON has four keys without
		// detail and five with it.
		if (hasDetailedDescription()){
			resultInMap.put("errorDetailed",this.getRemoteStackTrace());
		}
		String resultInJson = new Gson().toJson(resultInMap);
		return resultInJson;
	}
	
}

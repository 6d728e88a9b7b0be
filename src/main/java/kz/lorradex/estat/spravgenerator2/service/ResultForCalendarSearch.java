/*
 * Carries the outcome of a calendar-period search as an error code from the CODE_ constants and a
 * user-facing message. Static factories build each outcome, and isOk treats only CODE_IS_OK as
 * success.
 */
package kz.lorradex.estat.spravgenerator2.service;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Результат поиска периода для пользователя
 */
public class ResultForCalendarSearch implements Serializable {

	String errorMessage;
	Integer errorCode;
	
	public ResultForCalendarSearch(Integer errorCode, String errorMessage) {
		super();
		this.errorMessage = errorMessage;
		this.errorCode = errorCode;
	}

	public ResultForCalendarSearch() {
		// The no-argument form means success, and errorMessage stays null.
		errorCode=CODE_IS_OK;
	}
	
	/**
	 * Unboxes errorCode, so a result given a null code through the two-argument constructor or the
	 * setter throws NullPointerException here.
	 */
	public boolean isOk(){
		return errorCode.intValue()==CODE_IS_OK;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Integer getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}

	public static ResultForCalendarSearch createAllGood(){
		return new ResultForCalendarSearch();
	}
	
	static SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");

	/**
	 * The factories assign codes 0 to 4, and only 0 counts as success.
	 */
	static final int CODE_IS_OK = 0;
	
	/**
	 * Period is in past already
	 */
	static final int CODE_TOO_LATE_PERIOD =  1;
	/** Too early period
	 */
	static final int CODE_TOO_EARLY_PERIOD =  2;
	/**
	 * Нет найденного 
	 */
	static final int CODE_NO_CALENDAR_FOR =  3;
	/**
	 * Найдено слишком много
	 */
	static final int CODE_TOO_MANY_CALENDAR_FOR =  4;

	
	
	/**
	 * The message contains the end date in the pattern dd.MM.yyyy HH:mm and is shown to the user
	 * as is. Both date factories are synchronized, because they share one formatter.
	 */
	public static synchronized ResultForCalendarSearch createTooLatePeriod(Date dtEnd) {
		return new ResultForCalendarSearch(CODE_TOO_LATE_PERIOD, "Срок сдачи выбранного Вами периода истек '"+ formatter.format(dtEnd) + "', форма доступна только для чтения.");
	}

	/**
	 * Uses the same shared formatter and the same class lock as the too-late factory.
	 */
	public static synchronized ResultForCalendarSearch createTooEarlyPeriod(Date dtBegin) {
		return new ResultForCalendarSearch(CODE_TOO_EARLY_PERIOD, "Возможность ввода данных и сдачи статистической отчетности будет предоставлена с '"+formatter.format(dtBegin) + "' .");
	}

	
	public static ResultForCalendarSearch createNoCalendarFor(Integer idForm, Integer rYear, Integer rMonth) {
		
		// The arguments are joined into the text as they are, so a null argument shows as the word
		// null.
		return new ResultForCalendarSearch(CODE_NO_CALENDAR_FOR, "Не найден период в календаре сдачи стат отчетности для формы: " + idForm + 
				" года: " + rYear
				+  " и месяца :"+rMonth +"." );
	}

	public static ResultForCalendarSearch createTooManyCalendarFor(Integer idForm, Integer rYear, Integer rMonth, Integer sizeOfCalendar) {
		// sizeOfCalendar is written as the last word of the message, after the text saying the
		// period was found not once but that many times.
		return new ResultForCalendarSearch(CODE_TOO_MANY_CALENDAR_FOR, "Период сбора данных для формы :"+idForm
				+" год: " + rYear
				+" месяц :"+rMonth + " найден не 1, а " + sizeOfCalendar );
	}

	

}

/*
 * Serializable holder for the periods of one form: a list of first-level periods, the selected
 * first-level key and second-level number, and a flag for forms with only one level.
 */
package kz.lorradex.estat.spravgenerator2.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Описание набора возможных периодов одной формы
 * <p>
 * Используется уже на клиенте
 *
 */
public class PeriodForFormInfos implements Serializable {
	Integer formId; // владелец периода
	Boolean isOnlyOneLevel;
	/**
	 * Starts as an empty list. The getter returns this same list, so anything a caller adds to it
	 * changes this object.
	 */
	List<PeriodLevelOne> thePeriodsOnLevelOne = new ArrayList<>();
	String currentLevelOne;
	/**
	 * Primitive int, so it reads 0 until it is set.
	 */
	int  currentLevelTwo;

	
	public PeriodForFormInfos() {
		// Starts as false rather than null, so getIsOnlyOneLevel on a new object returns false.
		isOnlyOneLevel=false;
	}
	
	public Integer getFormId() {
		return formId;
	}
	public void setFormId(Integer formId) {
		this.formId = formId;
	}
	public Boolean getIsOnlyOneLevel() {
		return isOnlyOneLevel;
	}
	public void setIsOnlyOneLevel(Boolean isOnlyOneLevel) {
		this.isOnlyOneLevel = isOnlyOneLevel;
	}
	public List<PeriodLevelOne> getThePeriodsOnLevelOne() {
		return thePeriodsOnLevelOne;
	}
	public void setThePeriodsOnLevelOne(List<PeriodLevelOne> thePeriodsOnLevelOne) {
		this.thePeriodsOnLevelOne = thePeriodsOnLevelOne;
	}
	public String getCurrentLevelOne() {
		return currentLevelOne;
	}
	public void setCurrentLevelOne(String currentLevelOne) {
		this.currentLevelOne = currentLevelOne;
	}
	public int getCurrentLevelTwo() {
		return currentLevelTwo;
	}
	public void setCurrentLevelTwo(int currentLevelTwo) {
		this.currentLevelTwo = currentLevelTwo;
	}
	
	
}

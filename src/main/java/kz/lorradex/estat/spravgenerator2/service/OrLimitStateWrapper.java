package kz.lorradex.estat.spravgenerator2.service;

import java.io.Serializable;

/**
 * Значение состояния сдачи отчетности
 * ( не JPA, временное хранение значения состояния закрытия или ограниченности )
 *
 */
public class OrLimitStateWrapper implements Serializable{
	/**
	 * Имя статического объекта
	 */
	String enumName;
	/**
	 * Текстовое описание состояния
	 */
	String stateDescription;
	/**
	 * Код - целое число
	 */
	Integer code;

	public String getEnumName() {
		return enumName;
	}
	public void setEnumName(String enumName) {
		this.enumName = enumName;
	}
	public String getStateDescription() {
		return stateDescription;
	}
	public void setStateDescription(String stateDescription) {
		this.stateDescription = stateDescription;
	}
	public Integer getCode() {
		return code;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	
	
	/**
	 * Пустое состояние, когда правило не определено
	 *
	 */
	public static final OrLimitStateWrapper NO_LIMIT_STATE;
	static {
		// Shared constant meaning that no rule is defined, with code 1. Its setters are public, so
		// changing it affects every holder of NO_LIMIT_STATE.
		NO_LIMIT_STATE = new OrLimitStateWrapper();
		NO_LIMIT_STATE.setEnumName("NO_STATE");
		NO_LIMIT_STATE.setCode(1);
		NO_LIMIT_STATE.setStateDescription("Состояние не заданно");
	};

}

package kz.lorradex.estat.spravgenerator2.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Описание периода первого уровня для формы
 * <p>
 * Используется уже на клиенте
 */
public class PeriodLevelOne implements Serializable {
	List<MdicCalendarDto> theCalendars = new ArrayList<>();

	public List<MdicCalendarDto> getTheCalendars() {
		return theCalendars;
	}

	public void setTheCalendars(List<MdicCalendarDto> theCalendars) {
		this.theCalendars = theCalendars;
	}

	/**
	 * The transient dates are lost in serialization, so after transfer getBegin and getEnd return
	 * null. Only beginTime and endTime keep the bounds.
	 */
	private transient Date begin;
	private transient Date end;

	// Границы периода, сохраняемые при сериализации вместо transient дат
	private long beginTime;
	private long endTime;
	
	String description;

	public Date getBegin() {
		return begin;
	}

	public void setBegin(Date begin) {
		this.begin = begin;
		// A null date leaves the previous beginTime unchanged, which is 0 on a new object.
		if (begin!=null){
			setBeginTime(begin.getTime());
		}
	}

	public Date getEnd() {
		return end;
	}

	public void setEnd(Date end) {
		this.end = end;
		if (end!=null){
			setEndTime(end.getTime());
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public PeriodLevelOne(Date begin, Date end, String description) {
		
		setBegin(begin);
		setEnd(end);
		setDescription(description);
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * Если подходящий период найден возвращается его код, если нет то 0 (ноль)
	 * @param checkDt
	 */
	public int findCurrentCalendar(Date checkDt){
		// The first calendar in list order whose isInside accepts the date wins. An empty list
		// gives 0.
		for (MdicCalendarDto calendar : theCalendars) {
			if (calendar.isInside(checkDt)){
				return calendar.getId();
			}
		}
		return 0;
	}
	
	/**
	 * Находится последняя сданная, т.е. в которой уже началась сдача данных на checkDt,
	 *  если такого нет то 0 (ноль)
	 *  
	 * @param checkDt
	 */
	public int findLastCollectedCalendar(Date checkDt){
		// A copy is sorted so that theCalendars keeps its order. The first collected calendar in
		// descending comparator order is returned.
		List<MdicCalendarDto> sortedCalendars=new ArrayList<>(theCalendars);
		Collections.sort(sortedCalendars, Comparators.MDIC_CALENDAR_BY_DtObl_DESC);
		for (MdicCalendarDto calendar : sortedCalendars) {
			if (calendar.isCollected(checkDt)){
				return calendar.getId();
			}
		}
		return 0;
	}
	
	
	public PeriodLevelOne() {
	}

	
}

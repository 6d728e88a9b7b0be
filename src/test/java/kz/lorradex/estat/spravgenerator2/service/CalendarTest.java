/*
 * Tests the calendar model: MdicCalendarDto date ranges and period string, calendar lookup in
 * PeriodLevelOne, the two comparators, ResultForCalendarSearch codes and texts, the JSON of
 * SpravDomainException, SaveDataResult flags and Java serialization of DTO dates. t() makes a
 * midnight Timestamp from "yyyy-MM-dd". calendar() builds one monthly calendar of form 101 per
 * call.
 */
package kz.lorradex.estat.spravgenerator2.service;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import kz.lorradex.estat.lib.SaveDataResult;
import kz.lorradex.estat.lib.SaveDataResultType;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class CalendarTest {

    static Timestamp t(String s) {
        return Timestamp.valueOf(s + " 00:00:00");
    }

    /**
     * The first two dates are beg and the next two are obl, which the serialization test reads
     * back as dtBeg, dtResp and dtObl. dtFinal is also set to obl, since the DtFinal comparator
     * sorts on it.
     */
    static MdicCalendarDto calendar(int id, String beg, String obl, String period) {
        MdicCalendarDto c = new MdicCalendarDto(id, t(beg), t(beg), t(obl), t(obl), period, null, new MdicPeriodKindDto(1, "Месяц"), 101);
        c.setDtFinal(t(obl));
        return c;
    }

    @Test
    void findsTheCurrentAndTheLastCollectedPeriod() {
        MdicCalendarDto march = calendar(3, "2021-04-01", "2021-04-15", "202103");
        MdicCalendarDto april = calendar(4, "2021-05-01", "2021-05-15", "202104");
        // The period "202103" splits into year 2021 and month 3.
        assertEquals(2021, march.getKatregYear());
        assertEquals(3, march.getKatregMonth());
        PeriodLevelOne year = new PeriodLevelOne(t("2021-01-01"), t("2021-12-31"), "2021");
        year.setTheCalendars(new ArrayList<>(List.of(march, april)));
        // findCurrentCalendar returns the id of the calendar with dtBeg <= date < dtObl. 10 April
        // lies within March's 1–15 April, so the result is 3.
        assertEquals(3, year.findCurrentCalendar(t("2021-04-10")));
        // 20 April is after March's dtObl and before April's dtBeg of 1 May, so no calendar
        // matches and 0 comes back.
        assertEquals(0, year.findCurrentCalendar(t("2021-04-20")));
        assertEquals(3, year.findLastCollectedCalendar(t("2021-04-20")));
        // Among calendars whose dtObl is on or before the date, the later one wins. On 1 June both
        // are collected and April's id 4 is returned; on 1 April none is, giving 0.
        assertEquals(4, year.findLastCollectedCalendar(t("2021-06-01")));
        assertEquals(0, year.findLastCollectedCalendar(t("2021-04-01")));
        // a java.util.Date exactly on dtBeg is inside, one on dtObl is collected
        assertEquals(4, year.findCurrentCalendar(new java.util.Date(t("2021-05-01").getTime())));
        assertEquals(4, year.findLastCollectedCalendar(new java.util.Date(t("2021-05-15").getTime())));
        // the list keeps its order; sorted copies use the comparators
        List<MdicCalendarDto> sorted = new ArrayList<>(List.of(march, april));
        sorted.sort(Comparators.MDIC_CALENDAR_BY_DtFinal_DESC);
        assertEquals(april, sorted.get(0));
        sorted.sort(Comparators.MDIC_CALENDAR_BY_DtBeg);
        assertEquals(march, sorted.get(0));
        assertEquals(march, year.getTheCalendars().get(0));

        assertTrue(ResultForCalendarSearch.createAllGood().isOk());
        // Too late is code 1 and too early is code 2; the too-late message quotes the date as
        // dd.MM.yyyy HH:mm.
        ResultForCalendarSearch late = ResultForCalendarSearch.createTooLatePeriod(t("2021-04-15"));
        assertFalse(late.isOk());
        assertEquals(1, late.getErrorCode());
        assertTrue(late.getErrorMessage().contains("'15.04.2021 00:00'"));
        assertEquals(2, ResultForCalendarSearch.createTooEarlyPeriod(t("2021-04-01")).getErrorCode());
    }

    @Test
    void calendarRangeIsHalfOpen() {
        MdicCalendarDto march = calendar(3, "2021-04-01", "2021-04-15", "202103");
        // For isInside the start is inclusive and dtObl is exclusive, while isCollected is true
        // from dtObl on.
        assertTrue(march.isInside(t("2021-04-01")));
        assertFalse(march.isInside(t("2021-04-15")));
        assertTrue(march.isCollected(t("2021-04-15")));
        assertFalse(march.isCollected(t("2021-04-14")));
        // A null date, a calendar without dates and one with only dtBeg all give false rather than
        // throwing.
        assertFalse(march.isInside(null));
        assertFalse(new MdicCalendarDto().isCollected(t("2021-04-15")));
        MdicCalendarDto open = new MdicCalendarDto();
        open.setDtBeg(t("2021-04-01"));
        assertFalse(open.isInside(t("2021-04-10")));
        // The five-character "20213" is rejected. A null period reads back as "" and leaves the
        // year parsed earlier at 2021.
        assertThrows(RuntimeException.class, () -> march.setKatregPeriod("20213"));
        march.setKatregPeriod(null);
        assertEquals("", march.getKatregPeriod());
        assertEquals(2021, march.getKatregYear());
    }

    @Test
    void datesOfTheFullConstructorsSurviveSerialization() throws Exception {
        // Each date must keep its epoch milliseconds after a round trip through Java
        // serialization.
        MdicCalendarDto march = (MdicCalendarDto) serializedCopy(calendar(3, "2021-04-01", "2021-04-15", "202103"));
        assertEquals(t("2021-04-01").getTime(), march.getDtBegTime());
        assertEquals(t("2021-04-01").getTime(), march.getDtRespTime());
        assertEquals(t("2021-04-15").getTime(), march.getDtOblTime());
        MdicPeriodDto period = (MdicPeriodDto) serializedCopy(new MdicPeriodDto(4, t("2021-01-01"), t("2021-03-31")));
        assertEquals(t("2021-01-01").getTime(), period.getDbegTime());
        assertEquals(t("2021-03-31").getTime(), period.getDendTime());
    }

    /**
     * The output stream is closed before toByteArray so its buffered block data is written out;
     * reading earlier could give an incomplete stream.
     */
    static Object serializedCopy(Serializable object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    void messagesNameTheFormYearAndMonth() {
        // Code 3 means no calendar and code 4 more than one. The texts embed form, year and month,
        // and for code 4 the count found.
        ResultForCalendarSearch none = ResultForCalendarSearch.createNoCalendarFor(101, 2021, 3);
        assertEquals(3, none.getErrorCode());
        assertEquals("Не найден период в календаре сдачи стат отчетности для формы: 101 года: 2021 и месяца :3.", none.getErrorMessage());
        ResultForCalendarSearch many = ResultForCalendarSearch.createTooManyCalendarFor(101, 2021, 3, 2);
        assertEquals(4, many.getErrorCode());
        assertEquals("Период сбора данных для формы :101 год: 2021 месяц :3 найден не 1, а 2", many.getErrorMessage());

        SpravDomainException plain = new SpravDomainException("Форма не найдена");
        // Without a remote stack trace, hasDetailedDescription is the string "false" and there is
        // no errorDetailed key.
        JsonObject json = JsonParser.parseString(plain.toOrJsonMessage()).getAsJsonObject();
        assertEquals("error", json.get("result").getAsString());
        assertEquals("Форма не найдена", json.get("error").getAsString());
        assertEquals("false", json.get("hasDetailedDescription").getAsString());
        assertFalse(json.has("errorDetailed"));
        SpravDomainException detailed = new SpravDomainException("remote");
        detailed.setRemoteStackTraceByException(new IllegalStateException("boom"));
        // Wrapping a detailed exception carries its remote stack trace over, so the outer JSON
        // says "true" and errorDetailed holds the IllegalStateException text.
        SpravDomainException wrapped = new SpravDomainException(detailed);
        json = JsonParser.parseString(wrapped.toOrJsonMessage()).getAsJsonObject();
        assertEquals("true", json.get("hasDetailedDescription").getAsString());
        assertTrue(json.get("errorDetailed").getAsString().contains("java.lang.IllegalStateException: boom"));

        SaveDataResult result = new SaveDataResult();
        assertFalse(result.hasError());
        assertFalse(result.isFlcError());
        // Type ERROR with message "FLCERR" counts as an FLC error; the message SIGN_ERROR marks a
        // sign error.
        result.setResult(SaveDataResultType.ERROR);
        result.setErrorMessage("FLCERR");
        assertTrue(result.hasError());
        assertTrue(result.isFlcError());
        assertFalse(result.isSignError());
        result.setErrorMessage(SaveDataResult.SIGN_ERROR);
        assertTrue(result.isSignError());
    }
}

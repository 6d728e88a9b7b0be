/*
 * Every answer comes from the JSON resource /spravgen-data.json, which the constructor parses
 * once. Forms are found by id or by formVersionId, and their calendars are rebuilt as
 * MdicCalendarDto objects on each call, so period checks use that DTO's own isInside and
 * isCollected logic. When a lookup finds nothing, the served members return null, false, an empty
 * map, an empty JSON array or a no-calendar result instead of failing. Only the last five members
 * throw RemoteException.
 */
package kz.lorradex.estat.stubs.rmi;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import kz.lorradex.estat.spravgenerator2.service.CatregDto;
import kz.lorradex.estat.spravgenerator2.service.EnumOfLanguage;
import kz.lorradex.estat.spravgenerator2.service.EnumOfUserType;
import kz.lorradex.estat.spravgenerator2.service.MdicCalendarDto;
import kz.lorradex.estat.spravgenerator2.service.MdicPeriodKindDto;
import kz.lorradex.estat.spravgenerator2.service.PeriodForFormInfos;
import kz.lorradex.estat.spravgenerator2.service.PeriodLevelOne;
import kz.lorradex.estat.spravgenerator2.service.RespondentDto;
import kz.lorradex.estat.spravgenerator2.service.ResultForCalendarSearch;
import kz.lorradex.estat.spravgenerator2.service.SpravGenGateInterface;

/**
 * STAND-IN for the reporting system's reference-data service (SpravGenGateService), test scope
 * only. It answers the members SpravGenGateConnect calls from the small data file
 * stubs/spravgen-data.json (forms, their calendars and reference books, period kinds,
 * respondents) and judges periods with the project's own MdicCalendarDto and
 * ResultForCalendarSearch. Members that no client calls are not served.
 */
public class StandInSpravGenGateService implements SpravGenGateInterface {

    private final JsonObject data;

    public StandInSpravGenGateService() {
        data = JsonParser.parseReader(new InputStreamReader(
                StandInSpravGenGateService.class.getResourceAsStream("/spravgen-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String name(JsonObject named, EnumOfLanguage lang) {
        JsonObject names = named.getAsJsonObject("name");
        return names.has(lang.getCode()) ? names.get(lang.getCode()).getAsString() : names.get("ru").getAsString();
    }

    private JsonObject find(JsonArray list, String key, long value) {
        for (JsonElement item : list) {
            if (item.getAsJsonObject().get(key).getAsLong() == value) return item.getAsJsonObject();
        }
        return null;
    }

    private JsonObject form(String key, long value) {
        return find(data.getAsJsonArray("forms"), key, value);
    }

    private List<MdicCalendarDto> calendars(JsonObject form, EnumOfLanguage lang) {
        List<MdicCalendarDto> result = new ArrayList<>();
        if (form == null) return result;
        MdicPeriodKindDto periodKind = findPeriodKindById(form.get("periodKindId").getAsInt(), lang);
        for (JsonElement e : form.getAsJsonArray("calendars")) {
            JsonObject c = e.getAsJsonObject();
            MdicCalendarDto calendar = new MdicCalendarDto();
            calendar.setId(c.get("id").getAsInt());
            calendar.setKatregPeriod(c.get("katregPeriod").getAsString());
            calendar.setDtBeg(Timestamp.valueOf(c.get("dtBeg").getAsString()));
            calendar.setDtResp(Timestamp.valueOf(c.get("dtResp").getAsString()));
            calendar.setDtObl(Timestamp.valueOf(c.get("dtObl").getAsString()));
            calendar.setDtFinal(Timestamp.valueOf(c.get("dtFinal").getAsString()));
            calendar.setIdForm(form.get("id").getAsInt());
            calendar.setThePeriodKindDto(periodKind);
            result.add(calendar);
        }
        return result;
    }

    private Map<String, String> spravNames(JsonObject form, EnumOfLanguage lang) {
        Map<String, String> result = new TreeMap<>();
        for (JsonElement sprav : form.getAsJsonArray("spravs")) {
            result.put(sprav.getAsJsonObject().get("code").getAsString(), name(sprav.getAsJsonObject(), lang));
        }
        return result;
    }

    /** Names of the form version's reference books, by classifier code; empty when the form has no calendar for the period. */
    @Override
    public Map<String, String> findSpravNames(Long formVersionId, Integer rYear, Integer rMonth, EnumOfLanguage lang) {
        JsonObject form = form("formVersionId", formVersionId);
        boolean hasPeriod = calendars(form, lang).stream().anyMatch(c -> c.getKatregYear() == rYear && c.getKatregMonth() == rMonth);
        return hasPeriod ? spravNames(form, lang) : new TreeMap<>();
    }

    @Override
    public Map<String, String> findSpravNames(Long formVersionId, Long calendarId, EnumOfLanguage lang) {
        JsonObject form = form("formVersionId", formVersionId);
        boolean hasCalendar = calendars(form, lang).stream().anyMatch(c -> c.getId() == calendarId);
        return hasCalendar ? spravNames(form, lang) : new TreeMap<>();
    }

    /** The items of a reference-book version as the page's sprav arrays hold them. */
    @Override
    public String getSpravDataForJs(Integer spravVersionId, EnumOfLanguage lang) {
        JsonArray result = new JsonArray();
        JsonArray items = data.getAsJsonObject("spravItems").getAsJsonArray(String.valueOf(spravVersionId));
        if (items != null) {
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject js = new JsonObject();
                js.add("id", item.get("id"));
                js.add("parId", item.get("parId"));
                js.add("fullCode", item.get("fullCode"));
                js.addProperty("vrName", name(item, lang));
                result.add(js);
            }
        }
        return result.toString();
    }

    @Override
    public Map findMetaInfoAboutFormVersion(Long formVersionId, EnumOfLanguage lang) {
        JsonObject form = form("formVersionId", formVersionId);
        if (form == null) return null;
        Map<String, Object> result = new HashMap<>();
        result.put("idForm", form.get("id").getAsInt());
        result.put("idFormVersion", formVersionId);
        result.put("name", name(form, lang));
        result.put("periodKind", findPeriodKindById(form.get("periodKindId").getAsInt(), lang).getName());
        return result;
    }

    @Override
    public Boolean isFormOpenForWork(Integer idForm, Integer year, Integer month, EnumOfUserType userType, EnumOfLanguage lang) {
        return checkPeriod(idForm, year, month, new Date(), userType, lang).isOk();
    }

    @Override
    public ResultForCalendarSearch checkPeriod(Integer idForm, Integer year, Integer month, Date onDate, EnumOfUserType userType, EnumOfLanguage lang) {
        List<MdicCalendarDto> found = new ArrayList<>();
        for (MdicCalendarDto calendar : calendars(form("id", idForm), lang)) {
            if (calendar.getKatregYear() == year && calendar.getKatregMonth() == month) found.add(calendar);
        }
        if (found.isEmpty()) return ResultForCalendarSearch.createNoCalendarFor(idForm, year, month);
        if (found.size() > 1) return ResultForCalendarSearch.createTooManyCalendarFor(idForm, year, month, found.size());
        MdicCalendarDto calendar = found.get(0);
        if (calendar.isInside(onDate)) return ResultForCalendarSearch.createAllGood();
        if (calendar.isCollected(onDate)) return ResultForCalendarSearch.createTooLatePeriod(calendar.getDtObl());
        return ResultForCalendarSearch.createTooEarlyPeriod(calendar.getDtBeg());
    }

    /** The form's calendars grouped by reporting year; the current level is the one open now, else the last collected. */
    @Override
    public PeriodForFormInfos findPeriodsForForm(Integer idForm, EnumOfLanguage lang) {
        PeriodForFormInfos result = new PeriodForFormInfos();
        result.setFormId(idForm);
        TreeMap<Integer, PeriodLevelOne> years = new TreeMap<>();
        for (MdicCalendarDto calendar : calendars(form("id", idForm), lang)) {
            int year = calendar.getKatregYear();
            if (!years.containsKey(year)) {
                Calendar begin = Calendar.getInstance();
                begin.clear();
                begin.set(year, Calendar.JANUARY, 1);
                Calendar end = (Calendar) begin.clone();
                end.add(Calendar.YEAR, 1);
                years.put(year, new PeriodLevelOne(begin.getTime(), end.getTime(), String.valueOf(year)));
            }
            years.get(year).getTheCalendars().add(calendar);
        }
        result.setThePeriodsOnLevelOne(new ArrayList<>(years.values()));
        result.setIsOnlyOneLevel(years.size() == 1);
        Date now = new Date();
        for (PeriodLevelOne level : years.values()) {
            int current = level.findCurrentCalendar(now);
            if (current == 0) current = level.findLastCollectedCalendar(now);
            if (current != 0) {
                result.setCurrentLevelOne(level.getDescription());
                result.setCurrentLevelTwo(current);
            }
        }
        return result;
    }

    @Override
    public MdicPeriodKindDto findPeriodKindById(Integer idPeriod, EnumOfLanguage lang) {
        JsonObject kind = find(data.getAsJsonArray("periodKinds"), "id", idPeriod);
        return kind == null ? null : new MdicPeriodKindDto(idPeriod, name(kind, lang));
    }

    @Override
    public RespondentDto findRespondentWithoutCatalog(Long formMasterId, Integer rYear, Integer rMonth, String binIin, String statCode) {
        for (JsonElement e : data.getAsJsonArray("respondents")) {
            JsonObject r = e.getAsJsonObject();
            if (!r.get("binIin").getAsString().equals(binIin)) continue;
            if (statCode != null && !r.get("statCode").getAsString().equals(statCode)) continue;
            RespondentDto result = new RespondentDto();
            result.setId(r.get("id").getAsInt());
            result.setDataSource("stand-in");
            result.setPeriod(String.format("%04d-%02d-01", rYear, rMonth));
            result.setBin_iin(binIin);
            result.setStatCode(r.get("statCode").getAsString());
            result.setOkpo(r.get("okpo").getAsString());
            result.setName(r.get("name").getAsString());
            result.setKato(r.get("kato").getAsString());
            result.setOked(r.get("oked").getAsString());
            result.setKrp(r.get("krp").getAsString());
            result.setKfs(r.get("kfs").getAsString());
            result.setTe(r.get("te").getAsString());
            result.setAkt(r.get("akt").getAsInt());
            return result;
        }
        return null;
    }

    @Override
    public Boolean hasRecordInOneWindow(String statCode, Long periodKindId, Integer formId) {
        for (JsonElement e : data.getAsJsonArray("oneWindow")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("statCode").getAsString().equals(statCode) && w.get("periodKindId").getAsLong() == periodKindId
                    && w.get("formId").getAsInt() == formId) return true;
        }
        return false;
    }

    // Not called by any client here, so not served.

    @Override
    public String test() throws RemoteException { throw new RemoteException("not served by the stand-in"); }

    @Override
    public Map checkFormPeriod(Integer idForm, Integer year, Integer month, EnumOfUserType userType, EnumOfLanguage lang) throws RemoteException { throw new RemoteException("not served by the stand-in"); }

    @Override
    public List getJsonCatalog(Integer idForm, EnumOfLanguage lang) throws RemoteException { throw new RemoteException("not served by the stand-in"); }

    @Override
    public List findFormPeriodInfos(Integer idForm, EnumOfLanguage lang) throws RemoteException { throw new RemoteException("not served by the stand-in"); }

    @Override
    public CatregDto findRespondent(Long formMasterId, Integer rYear, Integer rMonth, String binIin, String statCode) throws RemoteException { throw new RemoteException("not served by the stand-in"); }
}

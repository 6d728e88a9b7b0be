package kz.lorradex.estat.stubs.rmi;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Map;
import java.util.TreeMap;

import kz.lorradex.estat.spravgenerator2.service.OpenOrStateLimitIntf;
import kz.lorradex.estat.spravgenerator2.service.OrLimitStateWrapper;
import kz.lorradex.estat.spravgenerator2.service.SpravDomainException;

/**
 * STAND-IN for the reporting system's report-state service (OpenOrStateLimitGateService), test
 * scope only. It answers from a small state table and, per form, from a few dated rules: the
 * next state of a report is the one of the last rule in force on the given date; a form without
 * rules has no limit. A domain error reaches the client the way OpenOrStateLimitConnect expects
 * it: a RemoteException whose cause carries the SpravDomainException.
 */
public class StandInOpenOrStateLimitGateService implements OpenOrStateLimitIntf {

    static final Map<Integer, OrLimitStateWrapper> STATES = new TreeMap<>();
    /** form id -> (rule start -> state code) */
    static final Map<Integer, TreeMap<Long, Integer>> RULES = new TreeMap<>();

    static {
        STATES.put(1, OrLimitStateWrapper.NO_LIMIT_STATE);
        state(2, "OPEN", "Отчет открыт для ввода и сдачи");
        state(3, "LIMITED", "Срок сдачи истек: отчет можно сдать только с пометкой об опоздании");
        state(4, "CLOSED", "Прием отчетов закрыт");
        rule(1049, "2016-10-01 00:00:00", 2);
        rule(1049, "2016-12-01 00:00:00", 3);
        rule(1049, "2017-01-15 00:00:00", 4);
    }

    private static void state(int code, String enumName, String description) {
        OrLimitStateWrapper state = new OrLimitStateWrapper();
        state.setCode(code);
        state.setEnumName(enumName);
        state.setStateDescription(description);
        STATES.put(code, state);
    }

    private static void rule(int idForm, String from, int stateCode) {
        RULES.computeIfAbsent(idForm, k -> new TreeMap<>()).put(Timestamp.valueOf(from).getTime(), stateCode);
    }

    private static RemoteException domainError(String message) {
        SpravDomainException error = new SpravDomainException(message);
        error.setRemoteStackTraceByException(error);
        return new RemoteException(message, error);
    }

    @Override
    public String echo(String echoStr) {
        return "OpenOrStateLimitGateService stand-in: " + echoStr;
    }

    @Override
    public OrLimitStateWrapper findStateLimitByCode(Integer stateLimitCode) throws RemoteException {
        OrLimitStateWrapper state = STATES.get(stateLimitCode);
        if (state == null) throw domainError("Неизвестный код состояния сдачи отчета: " + stateLimitCode);
        return state;
    }

    @Override
    public OrLimitStateWrapper findNextState(Integer idForm, Integer idCalendar, Integer idPeriodKind, String binIin,
            String statCode, String reportFuid, Long onDateStamp, Boolean isMulty, Long id1, Long id2, String lang) throws RemoteException {
        if (onDateStamp == null) throw domainError("Не задана дата расчета состояния для формы " + idForm);
        TreeMap<Long, Integer> rules = RULES.get(idForm);
        if (rules == null) return OrLimitStateWrapper.NO_LIMIT_STATE;
        Map.Entry<Long, Integer> rule = rules.floorEntry(onDateStamp);
        if (rule == null) throw domainError("Прием отчетов по форме " + idForm + " еще не начат");
        return findStateLimitByCode(rule.getValue());
    }
}

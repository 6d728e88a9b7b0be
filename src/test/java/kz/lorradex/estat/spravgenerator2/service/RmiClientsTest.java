/*
 * Runs the RMI clients against StandInRmiServices, which @BeforeAll starts once on a free port
 * published through VARIABLE_SPRAV_PORT, so every pathToRmi path reaches it on the default host.
 * SpravGenGateConnect answers reference-data queries and OpenOrStateLimitConnect answers
 * report-state queries. LogSystemConnect forwards audit events, which the service records in
 * StandInLogSystemService.EVENTS. Clients come from getInstance(path); the tests rely on a new
 * path redirecting a client and on later calls recovering after failures. The down-and-reconnect
 * test replaces the static services field, so @AfterAll stops whichever instance is live.
 */
package kz.lorradex.estat.spravgenerator2.service;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.SocketException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.lorradex.estat.lib.SaveDataResult;
import kz.lorradex.estat.sdata.OrGeneralUtils;
import kz.lorradex.estat.stubs.rmi.StandInLogSystemService;
import kz.lorradex.estat.stubs.rmi.StandInRmiServices;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class RmiClientsTest {

    static int port;
    static StandInRmiServices services;

    /**
     * Binds port 0 so the system picks an unused port, then closes the socket and returns that
     * number, for a registry or for a path with nothing listening.
     */
    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @BeforeAll
    static void startServices() throws Exception {
        port = freePort();
        services = new StandInRmiServices(port);
        // Set after the services are up; the host property is left unset, so paths use 127.0.0.1.
        System.setProperty(OrGeneralUtils.VARIABLE_SPRAV_PORT, String.valueOf(port));
    }

    @AfterAll
    static void stopServices() throws Exception {
        services.stop();
        // Cleared so later test classes build paths with the default port.
        System.clearProperty(OrGeneralUtils.VARIABLE_SPRAV_PORT);
    }

    static SpravGenGateConnect spravGen() {
        return SpravGenGateConnect.getInstance(OrGeneralUtils.pathToRmiSpravGen2());
    }

    /**
     * Timestamp.valueOf needs the full "yyyy-MM-dd HH:mm:ss" form; the Timestamp is returned as a
     * plain Date.
     */
    static Date at(String time) {
        return Timestamp.valueOf(time);
    }

    @Test
    void referenceDataClientAnswersFromTheServiceData() {
        SpravGenGateConnect client = spravGen();
        // Names are looked up by form, year, month and language; year 2020 has no data and gives
        // an empty map, not null.
        assertEquals(Map.of("5", "ӘАОЖ", "12", "Тауарлар"), client.findSpravNames(1011L, 2021, 3, EnumOfLanguage.KZ));
        assertEquals(Map.of(), client.findSpravNames(1011L, 2020, 3, EnumOfLanguage.RU));
        // The overload takes a second id instead of year and month; an id without data also gives
        // an empty map.
        assertEquals("КАТО", client.findSpravNames(1011L, 4L, EnumOfLanguage.RU).get("5"));
        assertEquals(Map.of(), client.findSpravNames(1011L, 50401L, EnumOfLanguage.RU));
        assertTrue(client.getSpravDataForJs(120, EnumOfLanguage.RU).contains("\"id\":556,\"parId\":0,\"fullCode\":\"1051\",\"vrName\":\"Молоко\""));
        assertEquals("1-Т (квартальная)", client.getMetaInfoAboutForm(10491L, EnumOfLanguage.RU).get("name"));
        assertFalse(client.isFormOpenForWork(101, 2021, 3, EnumOfLanguage.RU));

        // The deadline of 15 April 18:00 is exclusive: 17:59:59 passes, and 18:00:00 is too late
        // (code 1) with the deadline in the message.
        assertTrue(client.checkPeriod(101, 2021, 3, at("2021-04-15 17:59:59"), EnumOfLanguage.RU).isOk());
        ResultForCalendarSearch late = client.checkPeriod(101, 2021, 3, at("2021-04-15 18:00:00"), EnumOfLanguage.RU);
        assertEquals(1, late.getErrorCode());
        assertTrue(late.getErrorMessage().contains("15.04.2021 18:00"));
        // Month 4 on 20 April is too early (2), 2022 month 1 has no calendar (3) and 2021 month 5
        // has two (4).
        assertEquals(2, client.checkPeriod(101, 2021, 4, at("2021-04-20 00:00:00"), EnumOfLanguage.RU).getErrorCode());
        assertEquals(3, client.checkPeriod(101, 2022, 1, new Date(), EnumOfLanguage.RU).getErrorCode());
        ResultForCalendarSearch many = client.checkPeriod(101, 2021, 5, new Date(), EnumOfLanguage.RU);
        assertEquals(4, many.getErrorCode());
        assertTrue(many.getErrorMessage().endsWith("год: 2021 месяц :5 найден не 1, а 2"));

        PeriodForFormInfos periods = client.findPeriodsForForm(101, EnumOfLanguage.RU);
        assertEquals(101, periods.getFormId());
        // Form 101 has a single level with current "2021", and its first level holds four
        // calendars starting with month 3.
        assertTrue(periods.getIsOnlyOneLevel());
        assertEquals("2021", periods.getCurrentLevelOne());
        assertEquals(4, periods.getThePeriodsOnLevelOne().get(0).getTheCalendars().size());
        assertEquals(3, periods.getThePeriodsOnLevelOne().get(0).getTheCalendars().get(0).getKatregMonth());

        assertEquals("Тоқсан", client.findPeriodKindById(725, EnumOfLanguage.KZ).getName());
        // An unknown period kind or respondent gives null rather than an exception.
        assertNull(client.findPeriodKindById(1, EnumOfLanguage.KZ));
        RespondentDto respondent = client.findRespondentWithoutCatalog(5101L, 2021, 3, "123456789012", "0000000004");
        assertEquals("ТОО Ромашка", respondent.getName());
        assertEquals("2021-03-01", respondent.getPeriod());
        assertNull(client.findRespondentWithoutCatalog(5101L, 2021, 3, "123456789012", "0000000009"));
        assertTrue(client.hasRecordInOneWindow("0000000004", 725L, 1049));
        assertFalse(client.hasRecordInOneWindow("0000000004", 3L, 101));
    }

    @Test
    void reportStateClientFollowsTheRules() throws Exception {
        OpenOrStateLimitConnect client = OpenOrStateLimitConnect.getInstance(OrGeneralUtils.pathToRmiOpenLimit());
        assertEquals("OpenOrStateLimitGateService stand-in: ping", client.echo("ping"));
        assertEquals("CLOSED", client.findStateLimitByCode(4).getEnumName());
        long december = at("2016-12-01 12:30:00").getTime();
        // The state is LIMITED at 12:30 on 1 December 2016 but OPEN one second before that day,
        // for the same form, calendar and kind.
        assertEquals("LIMITED", client.findNextState(1049, 50401, 725, "123456789021", "0000000004", "fuid", december, false, null, null, "kz").getEnumName());
        assertEquals("OPEN", client.findNextState(1049, 50401, 725, "123456789021", "0000000004", "fuid", at("2016-11-30 23:59:59").getTime(), false, null, null, "ru").getEnumName());
        // For form 101 the result carries the code of NO_LIMIT_STATE.
        assertEquals(OrLimitStateWrapper.NO_LIMIT_STATE.getCode(), client.findNextState(101, 3, 3, "123456789012", "0000000004", null, december, false, null, null, "ru").getCode());
        // Domain errors reach the caller as SpravDomainException, not wrapped in RuntimeException,
        // carrying the server's message and its stack trace as text.
        SpravDomainException unknown = assertThrows(SpravDomainException.class, () -> client.findStateLimitByCode(99));
        assertTrue(unknown.getMessage().contains("99"));
        assertTrue(unknown.getRemoteStackTrace().contains("SpravDomainException"));
        // A date of 1 January 2016 is also a domain error for this form.
        assertThrows(SpravDomainException.class, () -> client.findNextState(1049, 50401, 725, "1", "2", "3", at("2016-01-01 00:00:00").getTime(), false, null, null, "ru"));
    }

    @Test
    void reportStateClientTellsTransportFailuresFromDomainErrors() throws Exception {
        // A separate registry on its own free port keeps the failing service apart from the shared
        // services.
        int failingPort = freePort();
        Registry registry = LocateRegistry.createRegistry(failingPort);
        // Both methods throw the same RemoteException, with an SQLException and a SocketException
        // as causes, to check that the client tells a transport failure from a domain error by its
        // type.
        RemoteException failure = new RemoteException("state table unavailable", new SQLException("connection lost", new SocketException("reset")));
        OpenOrStateLimitIntf failing = new OpenOrStateLimitIntf() {
            public String echo(String echoStr) { return echoStr; }
            public OrLimitStateWrapper findStateLimitByCode(Integer code) throws RemoteException { throw failure; }
            public OrLimitStateWrapper findNextState(Integer idForm, Integer idCalendar, Integer idPeriodKind, String binIin, String statCode,
                    String reportFuid, Long onDateStamp, Boolean isMulty, Long id1, Long id2, String lang) throws RemoteException { throw failure; }
        };
        registry.rebind("OpenOrStateLimitGateService", UnicastRemoteObject.exportObject(failing, 0));
        try {
            OpenOrStateLimitConnect client = OpenOrStateLimitConnect.getInstance("rmi://127.0.0.1:" + failingPort + "/OpenOrStateLimitGateService");
            // The client wraps the RemoteException in a RuntimeException with it as the cause and
            // raises its isNeedOpenConnect flag.
            RuntimeException error = assertThrows(RuntimeException.class, () -> client.findStateLimitByCode(4));
            assertInstanceOf(RemoteException.class, error.getCause());
            assertTrue(client.isNeedOpenConnect.get());
            error = assertThrows(RuntimeException.class, () -> client.findNextState(1049, 50401, 725, "1", "2", "3", 0L, false, null, null, "ru"));
            assertInstanceOf(RemoteException.class, error.getCause());
        } finally {
            // Unexporting the service and the registry releases the port and the RMI listener
            // before the next test.
            UnicastRemoteObject.unexportObject(failing, true);
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }

    @Test
    void clientsFollowANewServicePath() throws Exception {
        // A free port with no registry, so every path under it fails to connect.
        String nowhere = "rmi://127.0.0.1:" + freePort() + "/";
        assertEquals("Месяц", spravGen().findPeriodKindById(3, EnumOfLanguage.RU).getName());
        // A client for the unreachable path throws RuntimeException, and asking again with the
        // working path makes calls succeed, so getInstance follows each new path.
        assertThrows(RuntimeException.class, () -> SpravGenGateConnect.getInstance(nowhere + "SpravGenGateService").findPeriodKindById(3, EnumOfLanguage.RU));
        assertEquals("Месяц", spravGen().findPeriodKindById(3, EnumOfLanguage.RU).getName());
        assertEquals("OpenOrStateLimitGateService stand-in: a", OpenOrStateLimitConnect.getInstance(OrGeneralUtils.pathToRmiOpenLimit()).echo("a"));
        assertThrows(RuntimeException.class, () -> OpenOrStateLimitConnect.getInstance(nowhere + "OpenOrStateLimitGateService").echo("b"));
        assertEquals("OpenOrStateLimitGateService stand-in: c", OpenOrStateLimitConnect.getInstance(OrGeneralUtils.pathToRmiOpenLimit()).echo("c"));

        // the audit log skips events while its service is not reached, also before its first contact
        Field instance = LogSystemConnect.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        StandInLogSystemService.EVENTS.clear();
        // Calls on the unreachable path throw nothing and are dropped; only the middle logon, on
        // the working path, reaches EVENTS.
        LogSystemConnect.getInstance(nowhere + "LogSystemService").oriLogon("admin", "127.0.0.1");
        LogSystemConnect.getInstance(OrGeneralUtils.pathToRmiLog()).oriLogon("admin", "127.0.0.2");
        LogSystemConnect.getInstance(nowhere + "LogSystemService").oriLogon("admin", "127.0.0.3");
        assertEquals(List.of("oriLogon [\"admin\",\"127.0.0.2\"]"), StandInLogSystemService.EVENTS);
        // Leaves the shared instance on the working path for the tests that follow.
        LogSystemConnect.getInstance(OrGeneralUtils.pathToRmiLog());
    }

    @Test
    void auditLogClientForwardsEveryEvent() {
        LogSystemConnect client = LogSystemConnect.getInstance(OrGeneralUtils.pathToRmiLog());
        // EVENTS is shared across tests, so it is emptied before counting.
        StandInLogSystemService.EVENTS.clear();
        SaveDataResult saved = new SaveDataResult("123456789012", 101, 2021, 3, false, 1L, "0000000004");
        Date from = at("2021-04-01 00:00:00");
        client.oriLogon("admin", "127.0.0.1");
        client.oriLogout("admin", "127.0.0.1");
        client.oriReadReports("admin", "127.0.0.1", 101, 2021, 3, "0000000004", 7L);
        client.oriSaveReport("admin", "127.0.0.1", 101, 2021, 3, "0000000004", 11, "fuid", 7L, 8L);
        client.oriDeleteReport("admin", "127.0.0.1", 101, 2021, 3, "0000000004", 11, "fuid", 7L, List.of(new HashMap<>(Map.of("id", 7))));
        client.oriSaveReportAction(saved);
        client.oriDeleteReportAction(saved);
        client.frbLogon("admin", "127.0.0.1");
        client.frbSaveFlc("admin", "127.0.0.1", 101, 2, 1);
        client.frbDeleteFlc("admin", "127.0.0.1", 101, 2);
        client.frbSaveFormVersion("admin", "127.0.0.1", 101);
        client.oreLogon("123456789012", "127.0.0.1");
        client.oreReadReports("123456789012", "127.0.0.1", 101, 2021, 3, "0000000004", 7L);
        client.oreSaveReport("123456789012", "127.0.0.1", 101, 2021, 3, "0000000004", 11, "fuid", 7L, 6L, true);
        client.oreSaveReportAction(saved);
        client.oreDeleteReport("123456789012", "127.0.0.1", 101, 2021, 3, "0000000004", 11, "fuid", 7L, List.of());
        client.oreSignReport("123456789012", "127.0.0.1", 101, 2021, 3, "0000000004", 11, "fuid", 7L, 6L, true);
        client.normalizeSaveReportAction(saved);
        client.transferFoundReportSignBroken(Map.of("result", "error"));
        client.monitOpenMainPage("admin", "127.0.0.1");
        client.monitSelectFormOnMainPage("admin", "127.0.0.1", 101);
        client.monitRefreshOnOpenMainPage("admin", "127.0.0.1", 101, from, from);
        client.monitMoveToMonitoringPage("admin", "127.0.0.1", 101);
        client.monitRefreshPrimaryReport("admin", "127.0.0.1", 101, 2021, 3, "oblast");
        client.monitRefreshNormalizedData("admin", "127.0.0.1", 101, 2021, 3, "primary");
        client.monitRefreshOfLoading("admin", "127.0.0.1", 101, from, from);
        List<String> events = StandInLogSystemService.EVENTS;
        // Each of the 26 calls above becomes one entry, "name [arguments as JSON]", in call order,
        // so index 2 is the third call.
        assertEquals(26, events.size());
        assertEquals("oriReadReports [\"admin\",\"127.0.0.1\",101,2021,3,\"0000000004\",7]", events.get(2));
        assertEquals("frbSaveFlc [\"admin\",\"127.0.0.1\",101,2,1]", events.get(8));
        assertEquals("oreSaveReport [\"123456789012\",\"127.0.0.1\",101,2021,3,\"0000000004\",11,\"fuid\",7,6,true]", events.get(13));
        // the service takes year, month, then the form
        assertEquals("monitRefreshPrimaryReport [\"admin\",\"127.0.0.1\",2021,3,101,\"oblast\"]", events.get(23));
        assertEquals("monitRefreshNormalizedData [\"admin\",\"127.0.0.1\",2021,3,101,\"primary\"]", events.get(24));
        // test() reports how many events the service holds.
        assertTrue(client.test().startsWith("LogSystemService stand-in: 26 events"));
    }

    @Test
    void clientsHandleAServiceThatIsDownAndReconnect() throws Exception {
        SpravGenGateConnect spravGen = spravGen();
        OpenOrStateLimitConnect stateLimit = OpenOrStateLimitConnect.getInstance(OrGeneralUtils.pathToRmiOpenLimit());
        LogSystemConnect log = LogSystemConnect.getInstance(OrGeneralUtils.pathToRmiLog());
        assertEquals("Месяц", spravGen.findPeriodKindById(3, EnumOfLanguage.RU).getName());
        // The clients are not told of the stop; each call below meets the stopped services.
        services.stop();
        try {
            // Reference and state calls throw RuntimeException, while the log call swallows the
            // failure, sets getIsNeedOpenConnect and makes test() answer with "echo error".
            assertThrows(RuntimeException.class, () -> spravGen.findPeriodKindById(3, EnumOfLanguage.RU));
            assertThrows(RuntimeException.class, () -> spravGen.hasRecordInOneWindow("0000000004", 725L, 1049));
            assertThrows(RuntimeException.class, () -> stateLimit.echo("down?"));
            StandInLogSystemService.EVENTS.clear();
            log.oriLogon("admin", "127.0.0.1");
            assertTrue(log.getIsNeedOpenConnect());
            assertTrue(log.test().startsWith("echo error"));
        } finally {
            // Restarted on the same port so the existing client paths work again; the new object
            // goes into the static field for @AfterAll to stop.
            services = new StandInRmiServices(port);
        }
        // The same client objects answer again without a new getInstance. Only the logon after the
        // restart reaches EVENTS; the one during the outage was dropped.
        assertEquals("Месяц", spravGen.findPeriodKindById(3, EnumOfLanguage.RU).getName());
        assertEquals("OpenOrStateLimitGateService stand-in: back", stateLimit.echo("back"));
        log.oriLogon("admin", "127.0.0.1");
        assertEquals(List.of("oriLogon [\"admin\",\"127.0.0.1\"]"), StandInLogSystemService.EVENTS);
    }
}

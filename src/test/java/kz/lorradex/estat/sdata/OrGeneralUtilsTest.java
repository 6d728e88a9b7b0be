/*
 * Checks OrGeneralUtils against report JSON, servlet requests and system properties. Edits made
 * through confidenceChecks go into the report object that FLCProcessorTest.report() returned. The
 * request helper is a JDK dynamic proxy that answers only the forwarded-for header and the remote
 * address. The path test clears the host and port properties before and after its checks, because
 * the pathToRmi methods read them on each call.
 */
package kz.lorradex.estat.sdata;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class OrGeneralUtilsTest {

    /**
     * Walks parts[2].elements[2].value.checks and returns that Gson array itself, so setting
     * "checked" on its items changes what findConfidenceValue later reads from the same report.
     */
    static JsonArray confidenceChecks(JsonObject report) {
        return report.getAsJsonArray("parts").get(2).getAsJsonObject().getAsJsonArray("elements").get(2).getAsJsonObject()
                .getAsJsonObject("value").getAsJsonArray("checks");
    }

    @Test
    void readsAnswersFromReportJson() throws Exception {
        JsonObject report = FLCProcessorTest.report();
        assertEquals(OrGeneralUtils.CONF_CHECKED, OrGeneralUtils.findConfidenceValue(report));
        assertEquals(OrGeneralUtils.CONF_CHECKED, OrGeneralUtils.findConfidenceValue(report, 101L, 1L));
        // The map is raw; assertEquals boxes 2 and 3 to Integer, so the map must hold Integer
        // values, not Long, for page and position to match.
        Map email = OrGeneralUtils.findEmail(report, 101L, 1L);
        assertEquals("ivanov@example.kz", email.get(OrGeneralUtils.EMAIL_NAME));
        assertEquals(2, email.get(OrGeneralUtils.EMAIL_PAGE));
        assertEquals(3, email.get(OrGeneralUtils.EMAIL_POSITION));
        assertEquals("+7 727 000 00 00", OrGeneralUtils.findPhone(report));
        assertEquals("Иванов И.И.", OrGeneralUtils.findFio(report));
    }

    @Test
    void confidenceInEitherOrderOrUnanswered() throws Exception {
        JsonObject report = FLCProcessorTest.report();
        JsonArray checks = confidenceChecks(report);
        // "yes" (code 1) is the second item; check "no" (code 2) instead
        checks.get(0).getAsJsonObject().addProperty("checked", true);
        checks.get(1).getAsJsonObject().addProperty("checked", false);
        // With only the first check (code 2) set, the result is CONF_NO_CHECKED; with neither set,
        // it is CONF_NO_VALUE.
        assertEquals(OrGeneralUtils.CONF_NO_CHECKED, OrGeneralUtils.findConfidenceValue(report));
        checks.get(0).getAsJsonObject().addProperty("checked", false);
        assertEquals(OrGeneralUtils.CONF_NO_VALUE, OrGeneralUtils.findConfidenceValue(report, 101L, 1L));
        // form 16707 with kind list 766 keeps it one place later, where this report has the e-mail
        checks.get(1).getAsJsonObject().addProperty("checked", true);
        // "Yes" is checked again here, but form 16707 with list 766 reads another element, so the
        // result stays CONF_NO_VALUE.
        assertEquals(OrGeneralUtils.CONF_NO_VALUE, OrGeneralUtils.findConfidenceValue(report, 16707L, 766L));
        // A null report and a report without parts both give CONF_NO_VALUE instead of throwing.
        assertEquals(OrGeneralUtils.CONF_NO_VALUE, OrGeneralUtils.findConfidenceValue(null));
        assertEquals(OrGeneralUtils.CONF_NO_VALUE, OrGeneralUtils.findConfidenceValue(JsonParser.parseString("{\"parts\":[]}").getAsJsonObject()));
    }

    @Test
    void emailPositionMovesForForm16707() throws Exception {
        JsonObject report = JsonParser.parseString("{\"parts\":[{\"elements\":[{\"value\":\"fio\"},{\"value\":\"phone\"},"
                + "{\"value\":\"mail@16707.kz\"},{\"value\":\"other\"}]}]}").getAsJsonObject();
        assertEquals("mail@16707.kz", OrGeneralUtils.findEmail(report, 16707L, 842L).get(OrGeneralUtils.EMAIL_NAME));
        // With form 16707 and list 1, or form 101 with list 766, the fourth element is read; only
        // 16707 with 842 reads the third.
        assertEquals("other", OrGeneralUtils.findEmail(report, 16707L, 1L).get(OrGeneralUtils.EMAIL_NAME));
        assertEquals("other", OrGeneralUtils.findEmail(report, 101L, 766L).get(OrGeneralUtils.EMAIL_NAME));
        JsonObject empty = JsonParser.parseString("{\"parts\":[]}").getAsJsonObject();
        // Without parts, each finder returns null.
        assertNull(OrGeneralUtils.findEmail(empty, 101L, 1L));
        assertNull(OrGeneralUtils.findPhone(empty));
        assertNull(OrGeneralUtils.findFio(empty));
    }

    /**
     * The header name is compared case-sensitively with "X-FORWARDED-FOR", so getClientIp must ask
     * for it in that spelling; every other call returns null.
     */
    static HttpServletRequest request(String forwardedFor, String remote) {
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class<?>[]{HttpServletRequest.class},
                (proxy, method, args) -> method.getName().equals("getHeader") && "X-FORWARDED-FOR".equals(args[0]) ? forwardedFor
                        : method.getName().equals("getRemoteAddr") ? remote : null);
    }

    @Test
    void clientIpAndServicePaths() {
        // The header value comes back whole, comma list included, and wins over the remote
        // address.
        assertEquals("10.1.1.5, 10.0.0.1", OrGeneralUtils.getClientIp(request("10.1.1.5, 10.0.0.1", "127.0.0.1")));
        assertEquals("127.0.0.1", OrGeneralUtils.getClientIp(request(null, "127.0.0.1")));
        System.clearProperty(OrGeneralUtils.VARIABLE_SPRAV_HOST);
        System.clearProperty(OrGeneralUtils.VARIABLE_SPRAV_PORT);
        assertEquals("rmi://127.0.0.1:1199/SpravGenGateService", OrGeneralUtils.pathToRmiSpravGen2());
        System.setProperty(OrGeneralUtils.VARIABLE_SPRAV_HOST, "localhost");
        System.setProperty(OrGeneralUtils.VARIABLE_SPRAV_PORT, "23101");
        try {
            assertEquals("rmi://localhost:23101/LogSystemService", OrGeneralUtils.pathToRmiLog());
            assertEquals("rmi://localhost:23101/OpenOrStateLimitGateService", OrGeneralUtils.pathToRmiOpenLimit());
            System.setProperty(OrGeneralUtils.VARIABLE_SPRAV_PORT, "port");
            // The port is parsed when the path is built, so a non-numeric value throws
            // NumberFormatException.
            assertThrows(NumberFormatException.class, OrGeneralUtils::pathToRmiLog);
        } finally {
            System.clearProperty(OrGeneralUtils.VARIABLE_SPRAV_HOST);
            System.clearProperty(OrGeneralUtils.VARIABLE_SPRAV_PORT);
        }
    }
}

/*
 * Reads fields from a report's JSON description and builds RMI addresses from system properties.
 * Each report lookup treats the last entry of the "parts" array as the closing page. It then picks
 * an element from that page by a fixed index: the confidentiality radio box, e-mail, phone or full
 * name. The confidentiality and e-mail indexes change for form 16707 with certain kind lists. The
 * confidence lookups turn any parse failure into CONF_NO_VALUE, while the e-mail, phone and name
 * lookups let exceptions escape and return null only for an empty "parts" array. All three RMI
 * paths share one host and port.
 */
package kz.lorradex.estat.sdata;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 *         Класс содержит различные методы для Общереспубликанки Отчетности
 *         собраные из общих для Общереспубликанки частей
 * 
 */
public class OrGeneralUtils {

    /**
     * These are the three results of findConfidenceValue: 1 when the option with code 1 is
     * checked, 0 when the other option is checked, and 2 when neither is checked or the element is
     * missing or unreadable.
     */
    public static final Integer CONF_CHECKED = 1;
    public static final Integer CONF_NO_CHECKED = 0;
    public static final Integer CONF_NO_VALUE = 2;
    /**
     * Default index of the confidentiality element among the last page's elements;
     * findConfidencePosition overrides it for one form.
     */
    private static final Integer CONFIDENCE_RADIO_BOX_POSITION = 2;

    /**
     * 
     * @param idForm
     * @param idKindList
     * @return позиция элемента confidence в форме
     */
    public static Integer findConfidencePosition(Long idForm, Long idKindList) {
        // Only form 16707 with kind list 766 moves the element to index 3; form 16707 with kind
        // list 767 still gets 2. Both arguments are unboxed for the comparison, so a null argument
        // throws NullPointerException.
        if (idForm == 16707 && idKindList == 766) {
            return 3;
        }
        return CONFIDENCE_RADIO_BOX_POSITION;
    }

    public static Integer findConfidenceValue(JsonObject jsonReportData, Long idForm, Long idKindList) {
        // This call sits outside the try, so an exception from it reaches the caller instead of
        // becoming CONF_NO_VALUE.
        Integer confidencePosition = findConfidencePosition(idForm, idKindList);
        try {
            if (jsonReportData == null) {
                throw new RuntimeException("'jsonReportData' must be description of report, not null. ");
            }
            // An empty "parts" array gives -1 here, the get below then throws, and the catch
            // returns CONF_NO_VALUE.
            int lastPage = jsonReportData.get("parts").getAsJsonArray().size() - 1;
            JsonObject page = jsonReportData.get("parts").getAsJsonArray().get(lastPage).getAsJsonObject();
            if (page.get("elements").getAsJsonArray().size() <= confidencePosition) { // в
                // отчете
                // нет
                // упоминания
                // про
                // "Конфиденциальность"
                return CONF_NO_VALUE;
            }
            JsonObject element = page.get("elements").getAsJsonArray().get(confidencePosition).getAsJsonObject();
            boolean isRadioBox = false;
            isRadioBox = element.get("type").getAsString().equals("BOX_RADIO");
            if (isRadioBox) {
                // Only the first two checks are read; an array with fewer than two throws and ends
                // in CONF_NO_VALUE.
                JsonObject radioBoxFirst = element.get("value").getAsJsonObject().get("checks").getAsJsonArray().get(0).getAsJsonObject();
                JsonObject radioBoxSecond = element.get("value").getAsJsonObject().get("checks").getAsJsonArray().get(1).getAsJsonObject();

                JsonObject conditionYes = null;
                JsonObject conditionNo = null;
                // The option whose code is 1 is taken as yes wherever it sits, so the order of the
                // two checks in the array does not matter.
                if (radioBoxFirst.get("code").getAsInt() == 1) { // Дада, это
                                                                 // тупо...
                    conditionYes = radioBoxFirst;
                    conditionNo = radioBoxSecond;
                } else {
                    conditionYes = radioBoxSecond;
                    conditionNo = radioBoxFirst;
                }
                // If both options are checked, yes wins.
                if (conditionYes.get("checked").getAsBoolean()) {
                    return CONF_CHECKED;
                } else if (conditionNo.get("checked").getAsBoolean()) {
                    return CONF_NO_CHECKED;
                } else {
                    return CONF_NO_VALUE;
                }
            } else {
                return CONF_NO_VALUE;
            }
        } catch (Exception ex) {
            // Any missing key, wrong JSON type or index out of range ends here, with nothing
            // logged.
            return CONF_NO_VALUE;
        }
    }

    /**
     * Follows the same walk as the overload above, but always uses index 2 and prints the stack
     * trace of any failure before returning CONF_NO_VALUE.
     */
    public static Integer findConfidenceValue(JsonObject jsonReportData) {
        try {
            if (jsonReportData == null) {
                throw new RuntimeException("'jsonReportData' must be description of report, not null. ");
            }
            int lastPage = jsonReportData.get("parts").getAsJsonArray().size() - 1;
            JsonObject page = jsonReportData.get("parts").getAsJsonArray().get(lastPage).getAsJsonObject();
            if (page.get("elements").getAsJsonArray().size() <= CONFIDENCE_RADIO_BOX_POSITION) { // в
                // отчете
                // нет
                // упоминания
                // про
                // "Конфиденциальность"
                return CONF_NO_VALUE;
            }
            JsonObject element = page.get("elements").getAsJsonArray().get(CONFIDENCE_RADIO_BOX_POSITION).getAsJsonObject();
            boolean isRadioBox = false;
            isRadioBox = element.get("type").getAsString().equals("BOX_RADIO");
            if (isRadioBox) {
                JsonObject radioBoxFirst = element.get("value").getAsJsonObject().get("checks").getAsJsonArray().get(0).getAsJsonObject();
                JsonObject radioBoxSecond = element.get("value").getAsJsonObject().get("checks").getAsJsonArray().get(1).getAsJsonObject();

                JsonObject conditionYes = null;
                JsonObject conditionNo = null;
                if (radioBoxFirst.get("code").getAsInt() == 1) { // Дада, это
                                                                 // тупо...
                    conditionYes = radioBoxFirst;
                    conditionNo = radioBoxSecond;
                } else {
                    conditionYes = radioBoxSecond;
                    conditionNo = radioBoxFirst;
                }
                if (conditionYes.get("checked").getAsBoolean()) {
                    return CONF_CHECKED;
                } else if (conditionNo.get("checked").getAsBoolean()) {
                    return CONF_NO_CHECKED;
                } else {
                    return CONF_NO_VALUE;
                }
            } else {
                return CONF_NO_VALUE;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return CONF_NO_VALUE;
        }
    }

    static final String NO_IP_FOUND = "NO IP found";

    /**
     * Returns the NO_IP_FOUND marker without any lookup.
     */
    public static final String findIpAddresses() {
        String ipAddress = NO_IP_FOUND;
        return ipAddress;
    }

    public static final String getClientIp(HttpServletRequest request) {
        // The header value is returned as it is, which may be a comma-separated chain; the
        // container's remote address is used only when the header is absent.
        String ipAddress = request.getHeader("X-FORWARDED-FOR");
        if (ipAddress == null) {
            ipAddress = request.getRemoteAddr();
        }
        return ipAddress;

    }

    /**
     * These system properties are read again on every call to the RMI path builders, so a changed
     * value takes effect on the next call.
     */
    public static final String VARIABLE_SPRAV_PORT = "or.spravgen.rmi.port";
    public static final String VARIABLE_SPRAV_HOST = "or.spravgen.rmi.host";

    private static Integer portOfSpravGen2() {
        String portStr = System.getProperty(VARIABLE_SPRAV_PORT);
        Integer port = 1199;
        if (portStr != null) {
            // A non-numeric property value throws NumberFormatException out of each RMI path
            // builder.
            port = new Integer(portStr);
        }
        return port;
    }

    private static String hostOfSpravGen2() {
        String host = System.getProperty(VARIABLE_SPRAV_HOST);
        // Если адрес не задан, то используем локальный
        if (host == null) {
            host = "127.0.0.1";
        }
        return host;
    }

    public static String pathToRmiSpravGen2() {
        String path = "rmi://" + hostOfSpravGen2() + ":" + portOfSpravGen2() + "/SpravGenGateService";
        return path;
    }

    public static String pathToRmiLog() {
        String path = "rmi://" + hostOfSpravGen2() + ":" + portOfSpravGen2() + "/LogSystemService";
        return path;
    }

    public static String pathToRmiOpenLimit() {
        String path = "rmi://" + hostOfSpravGen2() + ":" + portOfSpravGen2() + "/OpenOrStateLimitGateService";
        return path;
    }

    public static Integer findEmailElementPosition(Long idForm, Long idKindList) {
        // Для формы 16707 с этими видами списков e-mail стоит на другой позиции
        Long[] idKindFor16707 = { 766l, 767l, 768l, 769l, 803l, 804l, 805l, 806l, 840l, 841l, 842l, 843l };
        // An idForm other than 16707 skips the list check; a null idForm throws on unboxing, while
        // a null idKindList just fails the match. contains compares by equals, so a boxed
        // idKindList matches by value.
        if (idForm == 16707 && Arrays.asList(idKindFor16707).contains(idKindList)) {
            return 2;
        }
        return 3;
    }

    public final static String EMAIL_NAME = "EMAIL_NAME";
    public final static String EMAIL_PAGE = "EMAIL_PAGE";
    public final static String EMAIL_POSITION = "EMAIL_POSITION";

    /**
     * Returns a raw map: EMAIL_PAGE holds the last page index, EMAIL_POSITION the element index,
     * and EMAIL_NAME that element's value string. For example, three parts with form 16707 and
     * kind 805 give page 2, position 2. Returns null for an empty "parts" array; a missing "parts"
     * key or too few elements throw.
     */
    public static Map findEmail(JsonObject jsonReportData, Long idForm, Long idKindList) {
        JsonArray arr = jsonReportData.getAsJsonArray("parts");
        if (arr.size() > 0) {
            Map result = new HashMap();
            Integer pageIndex = arr.size() - 1;
            Integer elementIndex = findEmailElementPosition(idForm, idKindList);

            result.put(EMAIL_PAGE, pageIndex);
            result.put(EMAIL_POSITION, elementIndex);

            JsonArray lastPageElements = arr.get(pageIndex).getAsJsonObject().get("elements").getAsJsonArray();
            JsonObject email = lastPageElements.get(elementIndex).getAsJsonObject();
            result.put(EMAIL_NAME, email.get("value").getAsString());
            return result;
        } else {
            return null;
        }
    }

    /**
     * Fixed indexes on the last page for every form: full name first, phone second.
     */
    private static final Integer PHONE_POSITION=1;
    private static final Integer FIO_POSITION=0;
    
    /**
     * Returns the value string of element 1 on the last page, or null when "parts" is empty;
     * unlike the confidence lookups, exceptions propagate to the caller.
     */
    public static String findPhone(JsonObject jsonReportData) {
        JsonArray arr = jsonReportData.getAsJsonArray("parts");
        if (arr.size() > 0) {
	        JsonArray lastPageElements = arr.get(arr.size() - 1).getAsJsonObject().get("elements").getAsJsonArray();
	        JsonObject phone = lastPageElements.get(PHONE_POSITION).getAsJsonObject();
	        return phone.get("value").getAsString();
        } else {
	        return null;
        }

    }

    /**
     * Works the same as findPhone but reads element 0.
     */
    public static String findFio(JsonObject jsonReportData) {
        JsonArray arr = jsonReportData.getAsJsonArray("parts");
        if (arr.size() > 0) {
	        JsonArray lastPageElements = arr.get(arr.size() - 1).getAsJsonObject().get("elements").getAsJsonArray();
	        JsonObject phone = lastPageElements.get(FIO_POSITION).getAsJsonObject();
	        return phone.get("value").getAsString();
        } else {
	        return null;
        }

    }

}

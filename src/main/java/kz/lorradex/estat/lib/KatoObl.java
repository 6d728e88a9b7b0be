/*
 * Fixed set of regions, each carrying a numeric id, a role name and a two-digit code, with
 * case-insensitive lookup by any of the three. A static block fills three hash maps from values()
 * once when the class loads. The three from... methods read those maps and throw
 * IllegalArgumentException on a miss rather than returning null.
 */
package kz.lorradex.estat.lib;

import java.util.HashMap;
import java.util.Map;

public enum KatoObl {
    ALL(0, "OBL_00", "00"),
    AKMOBL(247783, "OBL_11", "11"),
    AKTOBL(248875, "OBL_15", "15"),
    ALMOBL(250502, "OBL_19", "19"),
    ATYRAY(252311, "OBL_23", "23"),
    ZAPKAZ(253160, "OBL_27", "27"),
    ZHAMB(255577, "OBL_31", "31"),
    KARAG(256619, "OBL_35", "35"),
    KOSTAN(258742, "OBL_39", "39"),
    KYZYL(260099, "OBL_43", "43"),
    MANG(260907, "OBL_47", "47"),
    TRKOBL(20243032, "OBL_61", "61"),
    PAVLOD(263009, "OBL_55", "55"),
    SEVKAZ(264023, "OBL_59", "59"),
    VOSKAZ(264990, "OBL_63", "63"),
    ASTANA(268012, "OBL_71", "71"),
    ALMATY(268020, "OBL_75", "75"),
    SHYMKENT(20242100, "OBL_79", "79");

    private final int id;
    private final String roleName;
    private final String kato;

    private static final Map<Integer, KatoObl> intToTypeMap = new HashMap<Integer, KatoObl>();
    private static final Map<String, KatoObl> roleToTypeMap = new HashMap<String, KatoObl>();
    private static final Map<String, KatoObl> strToTypeMap = new HashMap<String, KatoObl>();

    static {
        for (KatoObl type : KatoObl.values()) {
            intToTypeMap.put(type.id, type);
            strToTypeMap.put(type.kato.toUpperCase(), type);
            roleToTypeMap.put(type.roleName.toUpperCase(), type);
        }
    }

    private KatoObl(int id, String roleName, String kato) {
        this.id = id;
        this.roleName = roleName;
        this.kato = kato;
    }

    public int getId() {
        return id;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getKato() {
        return kato;
    }

    public static KatoObl fromInt(int i) {
        KatoObl type = intToTypeMap.get(i);
        if (type == null)
            throw new IllegalArgumentException("Неизвестный индекс KatoObl (" + i + ")");

        return type;
    }

    public static KatoObl fromString(String s) {
        // A null argument fails with NullPointerException at toUpperCase before the map is read.
        // For example "61" finds TRKOBL, and "oBl_61" passed to fromRole becomes "OBL_61" and
        // finds the same constant.
        KatoObl type = strToTypeMap.get(s.toUpperCase());
        if (type == null)
            throw new IllegalArgumentException("Неизвестный индекс KatoObl (" + s.toUpperCase() + ")");

        return type;
    }

    public static KatoObl fromRole(String s) {
        KatoObl type = roleToTypeMap.get(s.toUpperCase());
        if (type == null)
            throw new IllegalArgumentException("Неизвестный индекс KatoObl (" + s.toUpperCase() + ")");

        return type;
    }
}

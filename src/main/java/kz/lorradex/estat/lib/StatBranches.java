/*
 * Fixed set of statistical branches, each with an int id and a role name equal to its constant
 * name, looked up case-insensitively by either. The static block indexes values() into two hash
 * maps when the class loads. fromInt and fromString throw IllegalArgumentException on an unknown
 * key, while fromIntWithNull returns null instead.
 */
package kz.lorradex.estat.lib;

import java.util.HashMap;
import java.util.Map;

public enum StatBranches {
    /**
     * Ids are not in declaration order and skip some values: EstatSector61 has id 0x1a (26) yet is
     * declared nineteenth (ordinal 19), and no constant has id 20, 28, 29 or 31, so id and
     * ordinal() must not be used interchangeably. Each trailing comment gives the decimal form of
     * the hex id.
     */
    EstatSector11(0x1, "EstatSector11"),          // 1
    EstatSector13(0x2, "EstatSector13"),          // 2
    EstatSector14(0x3, "EstatSector14"),          // 3
    EstatSector15(0x4, "EstatSector15"),          // 4
    EstatSector16(0x5, "EstatSector16"),          // 5
    EstatSector17(0x6, "EstatSector17"),          // 6
    EstatSector18(0x7, "EstatSector18"),          // 7
    EstatSector19(0x8, "EstatSector19"),          // 8
    EstatSector20(0x9, "EstatSector20"),          // 9
    EstatSector21(0xa, "EstatSector21"),          // 10
    EstatSector22(0xb, "EstatSector22"),          // 11
    EstatSector23(0xc, "EstatSector23"),          // 12
    EstatSector24(0xd, "EstatSector24"),          // 13
    EstatSector25(0xe, "EstatSector25"),          // 14
    EstatSector26(0xf, "EstatSector26"),          // 15
    EstatSector27(0x10, "EstatSector27"),         // 16
    EstatSector28(0x11, "EstatSector28"),         // 17
    EstatSector29(0x12, "EstatSector29"),         // 18
    EstatSector31(0x13, "EstatSector31"),         // 19
    EstatSector61(0x1a, "EstatSector61"),         // 26
    EstatSector62(0x15, "EstatSector62"),         // 21
    EstatSector63(0x16, "EstatSector63"),         // 22
    EstatSector64(0x17, "EstatSector64"),         // 23
    EstatSector65(0x18, "EstatSector65"),         // 24
    EstatSector66(0x19, "EstatSector66"),         // 25
    EstatSector30(0x1e, "EstatSector30"),         // 30
    EstatSector68(0x1b, "EstatSector68"),         // 27
    EstatSector69(0x20, "EstatSector69"),         // 32
    EstatSector70(0x21, "EstatSector70");         // 33

    private final int id;
    private final String roleName;

    /**
     * Keys must stay unique: a second constant with an existing id or role name would overwrite
     * the first entry, making the earlier constant unreachable through lookup.
     */
    private static final Map<Integer, StatBranches> intToTypeMap = new HashMap<Integer, StatBranches>();
    private static final Map<String, StatBranches> strToTypeMap = new HashMap<String, StatBranches>();

    static {
        for (StatBranches type : StatBranches.values()) {
            intToTypeMap.put(type.id, type);
            strToTypeMap.put(type.roleName.toUpperCase(), type);
        }
    }

    private StatBranches(int id, String roleName) {
        this.id = id;
        this.roleName = roleName;
    }

    public int getId() {
        return id;
    }

    public String getRoleName() {
        return roleName;
    }

    public static StatBranches fromInt(int i) {
        StatBranches type = intToTypeMap.get(i);
        if (type == null)
            throw new IllegalArgumentException("Неизвестный индекс StatBranches (" + i + ")");

        return type;
    }

    /**
     * For example fromIntWithNull(20) returns null where fromInt(20) throws, so callers must check
     * the result.
     */
    public static StatBranches fromIntWithNull(int i) {
        StatBranches type = intToTypeMap.get(i);
        return type;
    }

    /**
     * Works like valueOf but ignores case: "estatsector61" finds EstatSector61; a null string
     * fails with NullPointerException.
     */
    public static StatBranches fromString(String s) {
        StatBranches type = strToTypeMap.get(s.toUpperCase());
        if (type == null)
            throw new IllegalArgumentException("Неизвестный индекс StatBranches (" + s.toUpperCase() + ")");

        return type;
    }
}

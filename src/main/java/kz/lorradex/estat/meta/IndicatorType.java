/*
 * Pairs each of the four indicator kinds with a code from 1 to 4; the static block fills
 * intToTypeMap once when the class loads, after the constants exist.
 */
package kz.lorradex.estat.meta;

import java.util.HashMap;
import java.util.Map;

/**
 * Kind of a cube indicator, stored as its numeric code.
 */
public enum IndicatorType {
    NumberType(1),
    StringType(2),
    ConstType(3),
    FlagType(4);

    private final int code;

    /**
     * fromInt reads only this map, so a code with no constant, such as 0 or 5, throws
     * IllegalArgumentException rather than returning null.
     */
    private static final Map<Integer, IndicatorType> intToTypeMap = new HashMap<Integer, IndicatorType>();

    static {
        for (IndicatorType type : IndicatorType.values()) {
            intToTypeMap.put(type.code, type);
        }
    }

    private IndicatorType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static IndicatorType fromInt(int i) {
        IndicatorType type = intToTypeMap.get(i);
        if (type == null)
            throw new IllegalArgumentException("Неизвестный индекс IndicatorType (" + i + ")");

        return type;
    }
}

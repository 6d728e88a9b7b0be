/*
 * User types OBLOST and RESP with int codes 0 and 1, and a reverse lookup by code.
 */
package kz.lorradex.estat.spravgenerator2.service;

import java.io.Serializable;

public enum EnumOfUserType implements Serializable {

    OBLOST(0), RESP(1);

    private final int code;

    private EnumOfUserType(int aCode) {
        code = aCode;
    }

    public int getCode() {
        return code;
    }

    /**
     * Linear scan of values(): 1 gives RESP, but any code other than 0 or 1 returns null, so
     * callers need a null check.
     */
    public static EnumOfUserType findByCode(int seekCode) {
        for (EnumOfUserType seekType : values()) {
            if (seekType.getCode() == seekCode) {
                return seekType;
            }
        }
        return null;
    }

}

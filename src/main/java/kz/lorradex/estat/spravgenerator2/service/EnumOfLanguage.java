/*
 * Supported languages with their lower-case codes, and a lookup that falls back to RU for null or
 * unknown codes.
 */
package kz.lorradex.estat.spravgenerator2.service;

import java.io.Serializable;

public enum EnumOfLanguage implements Serializable {

    RU("ru"), KZ("kz"), EN("en");

    /**
     * Package-private rather than private, so other classes in this package can read it directly.
     */
    final String code;

    private EnumOfLanguage(String aCode) {
        code = aCode;
    }

    public String getCode() {
        return code;
    }

    /**
     * The input is lower-cased before comparing, so "KZ" finds KZ, while "de" or null returns RU.
     */
    public static EnumOfLanguage findByCodeOrDefault(String aCode) {
        if (aCode == null) {
            return RU;
        }
        for (EnumOfLanguage testLanguage : values()) {
            if (testLanguage.getCode().equals(aCode.toLowerCase())) {
                return testLanguage;
            }
        }
        return RU;
    }

}

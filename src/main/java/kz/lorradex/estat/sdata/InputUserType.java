/*
 * Enumerates two kinds of input user: RESP and OBL.
 */
package kz.lorradex.estat.sdata;

public enum InputUserType {
    RESP,
    OBL
}

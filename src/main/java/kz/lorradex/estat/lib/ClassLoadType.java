/*
 * Two modes, ALL and LAST; the trailing comma after LAST is legal Java.
 */
package kz.lorradex.estat.lib;

public enum ClassLoadType
{
    ALL,
    LAST,
}

/*
 * Two modes, CODE and NAME; the trailing comma after NAME is legal Java.
 */
package kz.lorradex.estat.lib;

public enum ClassShowFieldType
{
    CODE,
    NAME,
}

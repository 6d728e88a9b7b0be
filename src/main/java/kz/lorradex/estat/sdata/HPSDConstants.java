/*
 * Holds the role-name strings for the hpsd admin and user roles.
 */
package kz.lorradex.estat.sdata;

public class HPSDConstants {
    public static String HPSD_ADMIN_ROLENAME = "hpsd-admin";
    public static String HPSD_USER_ROLENAME = "hpsd-user";
}

/*
 * Holds the role-name strings for the online admin, editor and user roles.
 */
package kz.lorradex.estat.sdata;

public class OnlineDataConstants {
    
    public static String ONLINE_ADMIN_ROLENAME = "online-admin";
    
    public static String ONLINE_OPER_ROLENAME = "online-editor";
    
    public static String ONLINE_USER_ROLENAME = "online-user";
}

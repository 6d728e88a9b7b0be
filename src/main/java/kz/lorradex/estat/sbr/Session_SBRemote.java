/*
 * Declares the remote EJB business interface through which clients look up respondent records as
 * RespondentInterface objects. Most lookups come as overload pairs taking the key either as a
 * String or as an int. The list variants take either a String key or two ints in place of a key.
 * All single and list lookups take the same leading sessionId, id and paramName arguments; only
 * the count method and getRespondODRemote take none of them.
 */
package kz.lorradex.estat.sbr;

import java.util.Collection;

import javax.ejb.Remote;

@Remote
public interface Session_SBRemote {
    /**
     * Lookup names for the bean: the first pairs the bean name with this interface's fully
     * qualified name after a '#', the second is a path-style name; both are compile-time constants
     * shared by every client.
     */
    public static final String JNDIName = "Session_SB#kz.lorradex.estat.sbr.Session_SBRemote";
    public static final String RemoteJNDIName = "ejb/kz/lorradex/estat/sbr/Session_SBRemote";

    /**
     * The int and String overloads differ only in the key's type, so a caller holding a numeric
     * code can skip converting it to text.
     */
    public RespondentInterface getRespondKTRRemote(String sessionId, String id, String paramName, int objCode);

    public RespondentInterface getRespondKTRRemote(String sessionId, String id, String paramName, String objCode);

    public RespondentInterface getRespondKTRStatCodeRemote(String sessionId, String id, String paramName, String statCode);

    public RespondentInterface getRespondKTRStatCodeRemote(String sessionId, String id, String paramName, int statCode);

    public RespondentInterface getRespondKTROKPORemote(String sessionId, String id, String paramName, String okpo);

    public RespondentInterface getRespondKTROKPORemote(String sessionId, String id, String paramName, int okpo);

    /**
     * Returns a collection rather than a single record; the overload below replaces the key with
     * two int arguments.
     */
    public Collection<RespondentInterface> getRespondKTRListRemote(String sessionId, String id, String paramName, String objCode);

    public Collection<RespondentInterface> getRespondKTRListRemote(String sessionId, String id, String paramName, int lim, int off);

    public Collection<RespondentInterface> getRespondKTRStatCodeListRemote(String sessionId, String id, String paramName, String statCode);

    public Collection<RespondentInterface> getRespondKTRStatCodeListRemote(String sessionId, String id, String paramName, int lim, int off);

    public Collection<RespondentInterface> getRespondKTROKPOListRemote(String sessionId, String id, String paramName, String okpo);

    public Collection<RespondentInterface> getRespondKTROKPOListRemote(String sessionId, String id, String paramName, int lim, int off);

    /**
     * Takes boxed Integer arguments and returns a boxed Integer, so any argument or the result can
     * be null at the type level.
     */
    public Integer getCountRespInKatregRemote(Integer katregId, Integer okedId, Integer kategId, String bin);

    /**
     * Unlike the lookups above, this takes only the object code string and no session, id or
     * paramName arguments.
     */
    public RespondentInterface getRespondODRemote(String strObjCode);
}

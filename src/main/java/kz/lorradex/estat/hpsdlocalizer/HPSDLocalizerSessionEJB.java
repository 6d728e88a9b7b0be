/*
 * Remote EJB contract for reading and setting a Locale and a language string, looked up by the
 * name in JNDIName.
 */
package kz.lorradex.estat.hpsdlocalizer;

import java.util.Locale;

import javax.ejb.Remote;

@Remote
public interface HPSDLocalizerSessionEJB {
    public static final String JNDIName = "HPSDLocalizer#kz.lorradex.estat.hpsdlocalizer.HPSDLocalizerSessionEJB";

    public Locale getLocale();

    public void setLocale(final Locale locale);

    public String getLanguage();

    public void setLanguage(final String language);
}

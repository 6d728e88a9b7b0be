package kz.lorradex.estat.stubs.naming;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

import kz.lorradex.estat.isclass.JsonClassBeanRemote;

/**
 * STAND-IN for the application server's JNDI naming (test scope only). Chosen by stubs/jndi.properties,
 * its context answers one name, the JsonClassBeanRemote that ExcelDataConverter looks up, with a
 * stand-in bean; any other name is not found. The stand-in bean serves no member: the export
 * only needs the lookup to succeed, and a call on it throws UnsupportedOperationException.
 */
public class StubInitialContextFactory implements InitialContextFactory {

    static final Object CLASS_BEAN = Proxy.newProxyInstance(JsonClassBeanRemote.class.getClassLoader(),
            new Class<?>[]{JsonClassBeanRemote.class}, (proxy, method, args) -> {
                if (method.getName().equals("toString")) return "stand-in JsonClassBeanRemote";
                throw new UnsupportedOperationException("stand-in JsonClassBeanRemote serves no " + method.getName());
            });

    @Override
    public Context getInitialContext(Hashtable<?, ?> environment) {
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[]{Context.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "lookup":
                            if (JsonClassBeanRemote.RemoteJNDIName.equals(String.valueOf(args[0]))) return CLASS_BEAN;
                            throw new NameNotFoundException(String.valueOf(args[0]));
                        case "close":
                            return null;
                        case "toString":
                            return "stand-in naming context";
                        default:
                            throw new OperationNotSupportedException("stand-in naming context: " + method.getName());
                    }
                });
    }
}

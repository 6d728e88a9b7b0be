/*
 * Calls other than test, toString, hashCode and equals are appended to the shared EVENTS list as
 * the method name plus its arguments in JSON, printed, and answered with null.
 */
package kz.lorradex.estat.stubs.rmi;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kz.lorradex.estat.spravgenerator2.service.LogSystem;

import com.google.gson.Gson;

/**
 * STAND-IN for the reporting system's audit-log service (LogSystemService), test scope only.
 * Every event it receives is recorded as "method [arguments as JSON]" and printed; test() answers who it
 * is.
 */
public class StandInLogSystemService {

    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    private static final Gson GSON = new Gson();

    public static LogSystem create() {
        return (LogSystem) Proxy.newProxyInstance(LogSystem.class.getClassLoader(), new Class<?>[]{LogSystem.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "test":
                            return "LogSystemService stand-in: " + EVENTS.size() + " events recorded";
                        case "toString":
                            return "LogSystemService stand-in";
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            String event = method.getName() + " " + GSON.toJson(args);
                            EVENTS.add(event);
                            System.out.println("LogSystemService: " + event);
                            return null;
                    }
                });
    }
}

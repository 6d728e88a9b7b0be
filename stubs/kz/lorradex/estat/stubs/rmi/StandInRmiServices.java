package kz.lorradex.estat.stubs.rmi;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import kz.lorradex.estat.sdata.OrGeneralUtils;

/**
 * STAND-IN program for the reporting system's RMI services, test scope only: it creates an RMI
 * registry on the port of the setting or.spravgen.rmi.port (default 1199, as OrGeneralUtils reads
 * it) and binds SpravGenGateService, OpenOrStateLimitGateService and LogSystemService there.
 */
public class StandInRmiServices {

    private final Registry registry;
    private final Object[] services;

    public StandInRmiServices(int port) throws RemoteException {
        registry = LocateRegistry.createRegistry(port);
        services = new Object[]{new StandInSpravGenGateService(), new StandInOpenOrStateLimitGateService(), StandInLogSystemService.create()};
        String[] names = {"SpravGenGateService", "OpenOrStateLimitGateService", "LogSystemService"};
        for (int i = 0; i < services.length; i++) {
            registry.rebind(names[i], UnicastRemoteObject.exportObject((java.rmi.Remote) services[i], 0));
        }
    }

    /** Unbinds everything and closes the registry, as a service that goes down. */
    public void stop() throws NoSuchObjectException {
        for (Object service : services) UnicastRemoteObject.unexportObject((java.rmi.Remote) service, true);
        UnicastRemoteObject.unexportObject(registry, true);
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty(OrGeneralUtils.VARIABLE_SPRAV_PORT, "1199"));
        StandInRmiServices services = new StandInRmiServices(port);
        System.out.println("RMI stand-ins bound on port " + port + ": " + OrGeneralUtils.pathToRmiSpravGen2() + ", "
                + OrGeneralUtils.pathToRmiOpenLimit() + ", " + OrGeneralUtils.pathToRmiLog());
        // serves until the process is stopped
        synchronized (services) {
            services.wait();
        }
    }
}

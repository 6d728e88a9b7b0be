/*
 * Both service classes share the static RECEIVED map, keyed by the random UUID that keep() makes
 * for each message and returns as the reply, so code in the same JVM can look a message up by that
 * id. publish() starts both endpoints. main() reads the port, publishes, and then waits on the
 * endpoint list, which nothing here notifies.
 */
package kz.lorradex.estat.stubs.ic;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.activation.DataHandler;
import javax.jws.WebService;
import javax.xml.ws.Endpoint;

/**
 * STAND-IN program for the integration component's web service, test scope only. It publishes a
 * v12 and a v13 ICWebService with javax.xml.ws.Endpoint on 127.0.0.1, at the port of the setting
 * ic.ws.port (default 8089): http://127.0.0.1:PORT/v12/ICWebService and .../v13/ICWebService, each
 * with its WSDL at ?wsdl. Each checks the message header (sender and authentication key present,
 * else EStatTransportException with its FaultBean), keeps the message (v12 also reads the
 * attachment's bytes) and answers with the id it gives it.
 */
public class StandInICWebServices {

    public static final String PORT_SETTING = "ic.ws.port";

    /** What the service kept of one message. */
    public record Received(String version, String sender, String receiver, String objectType, String objectRef,
                           Map<String, String> properties, byte[] attachment) {
    }

    public static final Map<String, Received> RECEIVED = new ConcurrentHashMap<>();

    static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** A property holds one typed value: the first that is set. */
    static String value(Object... typed) {
        for (Object value : typed) if (value != null) return value.toString();
        return null;
    }

    static String keep(Received message) {
        String id = UUID.randomUUID().toString();
        RECEIVED.put(id, message);
        System.out.println("ICWebService " + message.version() + ": message " + id + " from " + message.sender() + " (" + message.objectType() + ")");
        return id;
    }

    @WebService(serviceName = "ICWebServiceV12", portName = "ICPort",
            targetNamespace = "http://estat.lorradex.kz/intcomp/ws/proxy/service/v12/",
            endpointInterface = "kz.lorradex.estat.intcomp.ws.proxy.service.v12.ICWebService")
    public static class V12 implements kz.lorradex.estat.intcomp.ws.proxy.service.v12.ICWebService {
        @Override
        public String sendMessage(kz.lorradex.estat.intcomp.ws.proxy.service.v12.EStatMessage message, DataHandler arg1)
                throws kz.lorradex.estat.intcomp.ws.proxy.service.v12.EStatTransportException {
            var header = message == null ? null : message.getHeader();
            if (header == null || blank(header.getSender()) || blank(header.getAuthenticationKey())) {
                var fault = new kz.lorradex.estat.intcomp.ws.proxy.service.v12.FaultBean();
                fault.setMessage("Header without sender or authentication key");
                throw new kz.lorradex.estat.intcomp.ws.proxy.service.v12.EStatTransportException(fault.getMessage(), fault);
            }
            byte[] attachment = null;
            if (arg1 != null) {
                try (InputStream in = arg1.getInputStream()) {
                    attachment = in.readAllBytes();
                } catch (IOException e) {
                    throw new javax.xml.ws.WebServiceException(e);
                }
            }
            Map<String, String> properties = new HashMap<>();
            for (var p : message.getProperties()) properties.put(p.getKey(), value(p.getString(), p.getInteger(), p.getDouble(), p.isBoolean(), p.getDateTime()));
            var body = message.getBody();
            return keep(new Received("v12", header.getSender(), header.getReceiver(), body == null ? null : body.getObjectType(),
                    body == null || body.getObject() == null ? null : new String(body.getObject()), properties, attachment));
        }
    }

    @WebService(serviceName = "ICWebServiceV13", portName = "ICPort",
            targetNamespace = "http://estat.lorradex.kz/intcomp/ws/proxy/service/v13/",
            endpointInterface = "kz.lorradex.estat.intcomp.ws.proxy.service.v13.ICWebService")
    public static class V13 implements kz.lorradex.estat.intcomp.ws.proxy.service.v13.ICWebService {
        @Override
        public String sendMessage(kz.lorradex.estat.intcomp.ws.proxy.service.v13.EStatMessage message)
                throws kz.lorradex.estat.intcomp.ws.proxy.service.v13.EStatTransportException {
            var header = message == null ? null : message.getHeader();
            if (header == null || blank(header.getSender()) || blank(header.getAuthenticationKey())) {
                var fault = new kz.lorradex.estat.intcomp.ws.proxy.service.v13.FaultBean();
                fault.setMessage("Header without sender or authentication key");
                throw new kz.lorradex.estat.intcomp.ws.proxy.service.v13.EStatTransportException(fault.getMessage(), fault);
            }
            Map<String, String> properties = new HashMap<>();
            for (var p : message.getProperties()) properties.put(p.getKey(), value(p.getString(), p.getInteger(), p.getDouble(), p.isBoolean(), p.getDateTime()));
            var body = message.getBody();
            return keep(new Received("v13", header.getSender(), header.getReceiver(), body == null ? null : body.getObjectType(),
                    body == null ? null : body.getBucket() + "/" + body.getObjectId(), properties, null));
        }
    }

    /** Publishes both versions on 127.0.0.1 at the port; returns the two endpoints. */
    public static List<Endpoint> publish(int port) {
        String base = "http://127.0.0.1:" + port;
        return List.of(Endpoint.publish(base + "/v12/ICWebService", new V12()), Endpoint.publish(base + "/v13/ICWebService", new V13()));
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty(PORT_SETTING, "8089"));
        List<Endpoint> endpoints = publish(port);
        System.out.println("ICWebService stand-ins: http://127.0.0.1:" + port + "/v12/ICWebService?wsdl and http://127.0.0.1:" + port + "/v13/ICWebService?wsdl");
        // serves until the process is stopped
        synchronized (endpoints) {
            endpoints.wait();
        }
    }
}

/*
 * Publishes local v12 and v13 ICWebService endpoints through StandInICWebServices before any test
 * and calls them through client ports built from their WSDL. Each test then checks what its call
 * left in StandInICWebServices.RECEIVED under the id that sendMessage returned. A v12 message
 * carries its object inline as bytes plus a separate attachment, while a v13 message names a
 * bucket and an object id instead. The port and the endpoint list are static and shared by every
 * test, and the endpoints stop only after all tests have run.
 */
package kz.lorradex.estat.intcomp.ws.proxy.service;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.activation.DataHandler;
import javax.mail.util.ByteArrayDataSource;
import javax.xml.namespace.QName;
import javax.xml.ws.Endpoint;

import kz.lorradex.estat.intcomp.ws.proxy.service.v12.ICWebServiceV12;
import kz.lorradex.estat.intcomp.ws.proxy.service.v13.ICWebServiceV13;
import kz.lorradex.estat.stubs.ic.StandInICWebServices;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class ICWebServiceTest {

    static final String NS = "http://estat.lorradex.kz/intcomp/ws/proxy/service/";
    static int port;
    static List<Endpoint> endpoints;

    @BeforeAll
    static void publish() throws Exception {
        // Port 0 lets the system choose a free port; the socket closes at the end of the try, so
        // the endpoints can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        endpoints = StandInICWebServices.publish(port);
    }

    @AfterAll
    static void stop() {
        endpoints.forEach(Endpoint::stop);
    }

    /**
     * The client port is built from the WSDL served at the published address; the QName must name
     * the service declared there, with NS plus the version suffix as its namespace.
     */
    static kz.lorradex.estat.intcomp.ws.proxy.service.v12.ICWebService v12() throws Exception {
        return new ICWebServiceV12(new URL("http://127.0.0.1:" + port + "/v12/ICWebService?wsdl"), new QName(NS + "v12/", "ICWebServiceV12")).getICPort();
    }

    static kz.lorradex.estat.intcomp.ws.proxy.service.v13.ICWebService v13() throws Exception {
        return new ICWebServiceV13(new URL("http://127.0.0.1:" + port + "/v13/ICWebService?wsdl"), new QName(NS + "v13/", "ICWebServiceV13")).getICPort();
    }

    /**
     * Builds a complete v12 message whose only varying part is the sender, so the fault test can
     * reuse it with a blank sender.
     */
    static kz.lorradex.estat.intcomp.ws.proxy.service.v12.EStatMessage v12Message(String sender) {
        var factory = new kz.lorradex.estat.intcomp.ws.proxy.service.v12.ObjectFactory();
        var message = factory.createEStatMessage();
        message.setMessageId("m-1");
        var header = factory.createEStatMessageHeader();
        header.setSender(sender);
        header.setReceiver("ESTAT");
        header.setAuthenticationKey("key-1");
        message.setHeader(header);
        var body = factory.createEStatMessageBody();
        body.setObject("<report id='7'/>".getBytes(StandardCharsets.UTF_8));
        body.setObjectType("REPORT");
        message.setBody(body);
        var form = factory.createEStatMessageProperty();
        form.setKey("idForm");
        // Typed property values are recorded as strings: integer 101 is later checked as "101".
        form.setInteger(101);
        var bin = factory.createEStatMessageProperty();
        bin.setKey("binIin");
        bin.setString("123456789012");
        message.getProperties().addAll(List.of(form, bin));
        return message;
    }

    @Test
    void v12SendsMessageWithAttachment() throws Exception {
        // The attachment travels beside the message and is compared after its recorded bytes are
        // decoded as UTF-8.
        DataHandler attachment = new DataHandler(new ByteArrayDataSource("signed report bytes".getBytes(StandardCharsets.UTF_8), "application/octet-stream"));
        String id = v12().sendMessage(v12Message("OR_EXTERNAL"), attachment);
        StandInICWebServices.Received received = StandInICWebServices.RECEIVED.get(id);
        assertEquals("OR_EXTERNAL", received.sender());
        assertEquals("REPORT", received.objectType());
        assertEquals("<report id='7'/>", received.objectRef());
        assertEquals("101", received.properties().get("idForm"));
        assertEquals("123456789012", received.properties().get("binIin"));
        assertEquals("signed report bytes", new String(received.attachment(), StandardCharsets.UTF_8));
    }

    @Test
    void v13SendsMessageNamingStoredObject() throws Exception {
        var factory = new kz.lorradex.estat.intcomp.ws.proxy.service.v13.ObjectFactory();
        var message = factory.createEStatMessage();
        var header = factory.createEStatMessageHeader();
        header.setSender("OR_INTERNAL");
        header.setReceiver("ESTAT");
        header.setAuthenticationKey("key-2");
        message.setHeader(header);
        var body = factory.createEStatMessageBody();
        body.setBucket("reports");
        body.setObjectId("2021/101/7.xml");
        body.setObjectType("REPORT");
        message.setBody(body);
        // A boolean property set to false is recorded as the string "false".
        var nulled = factory.createEStatMessageProperty();
        nulled.setKey("isNulled");
        nulled.setBoolean(false);
        message.getProperties().add(nulled);
        String id = v13().sendMessage(message);
        StandInICWebServices.Received received = StandInICWebServices.RECEIVED.get(id);
        assertEquals("v13", received.version());
        // The recorded object reference joins bucket and object id with a slash: "reports" and
        // "2021/101/7.xml" give "reports/2021/101/7.xml".
        assertEquals("reports/2021/101/7.xml", received.objectRef());
        assertEquals("false", received.properties().get("isNulled"));
    }

    @Test
    void headerWithoutSenderIsAFault() throws Exception {
        // A sender of a single space counts as missing, so a header that is otherwise complete
        // still faults.
        var v12Fault = assertThrows(kz.lorradex.estat.intcomp.ws.proxy.service.v12.EStatTransportException.class,
                () -> v12().sendMessage(v12Message(" "), null));
        assertEquals("Header without sender or authentication key", v12Fault.getFaultInfo().getMessage());
        // The v13 message is built with constructors and given an empty header, so both sender and
        // authentication key are unset; both versions fault with the same text.
        var message = new kz.lorradex.estat.intcomp.ws.proxy.service.v13.EStatMessage();
        message.setHeader(new kz.lorradex.estat.intcomp.ws.proxy.service.v13.EStatMessageHeader());
        var v13Fault = assertThrows(kz.lorradex.estat.intcomp.ws.proxy.service.v13.EStatTransportException.class, () -> v13().sendMessage(message));
        assertEquals("Header without sender or authentication key", v13Fault.getFaultInfo().getMessage());
    }
}

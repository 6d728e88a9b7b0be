package kz.lorradex.estat.intcomp.ws.proxy.service.v13;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the kz.lorradex.estat.intcomp.ws.proxy.service.v13 package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * These name the two wrapper root elements. They must match the localName values on the
     * request and response wrappers of ICWebService.
     */
    private final static QName _SendMessageResponse_QNAME = new QName("http://estat.lorradex.kz/intcomp/ws/proxy/service/v13/", "sendMessageResponse");
    private final static QName _SendMessage_QNAME = new QName("http://estat.lorradex.kz/intcomp/ws/proxy/service/v13/", "sendMessage");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: kz.lorradex.estat.intcomp.ws.proxy.service.v13
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link FaultBean }
     *
     */
    public FaultBean createFaultBean() {
        return new FaultBean();
    }

    /**
     * Create an instance of {@link SendMessage }
     *
     */
    public SendMessage createSendMessage() {
        return new SendMessage();
    }

    /**
     * Create an instance of {@link SendMessageResponse }
     *
     */
    public SendMessageResponse createSendMessageResponse() {
        return new SendMessageResponse();
    }

    /**
     * Create an instance of {@link EStatMessageHeader }
     *
     */
    public EStatMessageHeader createEStatMessageHeader() {
        return new EStatMessageHeader();
    }

    /**
     * Create an instance of {@link EStatMessageProperty }
     *
     */
    public EStatMessageProperty createEStatMessageProperty() {
        return new EStatMessageProperty();
    }

    /**
     * Create an instance of {@link EStatMessage }
     *
     */
    public EStatMessage createEStatMessage() {
        return new EStatMessage();
    }

    /**
     * Create an instance of {@link EStatMessageBody }
     *
     */
    public EStatMessageBody createEStatMessageBody() {
        return new EStatMessageBody();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SendMessageResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://estat.lorradex.kz/intcomp/ws/proxy/service/v13/", name = "sendMessageResponse")
    public JAXBElement<SendMessageResponse> createSendMessageResponse(SendMessageResponse value) {
        // A null scope declares the element as global rather than local to a type. The wrapper
        // supplies the element name when the value is marshalled on its own.
        return new JAXBElement<SendMessageResponse>(_SendMessageResponse_QNAME, SendMessageResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SendMessage }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://estat.lorradex.kz/intcomp/ws/proxy/service/v13/", name = "sendMessage")
    public JAXBElement<SendMessage> createSendMessage(SendMessage value) {
        // SendMessage has no root element annotation, so marshalling it by itself needs this
        // JAXBElement to provide the sendMessage element name.
        return new JAXBElement<SendMessage>(_SendMessage_QNAME, SendMessage.class, null, value);
    }

}

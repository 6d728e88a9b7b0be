/*
 * JAXB registry for the service package. The no-argument methods create empty instances of each
 * bound class. The two element methods wrap a SendMessage or SendMessageResponse in a JAXBElement
 * that carries the operation's element name. ICWebService lists this class in XmlSeeAlso so that
 * JAXB finds these types.
 */
package kz.lorradex.estat.intcomp.ws.proxy.service.v12;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Element names for the operation's response and request wrappers. The local names must equal
     * those in the RequestWrapper and ResponseWrapper annotations of ICWebService.
     */
    private final static QName _SendMessageResponse_QNAME = new QName("http://estat.lorradex.kz/intcomp/ws/proxy/service/v12/", "sendMessageResponse");
    private final static QName _SendMessage_QNAME = new QName("http://estat.lorradex.kz/intcomp/ws/proxy/service/v12/", "sendMessage");

    public ObjectFactory() {
    }

    public SendMessage createSendMessage() {
        return new SendMessage();
    }

    public SendMessageResponse createSendMessageResponse() {
        return new SendMessageResponse();
    }

    public EStatMessageHeader createEStatMessageHeader() {
        return new EStatMessageHeader();
    }

    public EStatMessageProperty createEStatMessageProperty() {
        return new EStatMessageProperty();
    }

    public EStatMessage createEStatMessage() {
        return new EStatMessage();
    }

    public EStatMessageBody createEStatMessageBody() {
        return new EStatMessageBody();
    }

    public FaultBean createFaultBean() {
        return new FaultBean();
    }

    @XmlElementDecl(namespace = "http://estat.lorradex.kz/intcomp/ws/proxy/service/v12/", name = "sendMessageResponse")
    public JAXBElement<SendMessageResponse> createSendMessageResponse(SendMessageResponse value) {
        // The null scope makes the element global to the schema rather than local to an enclosing
        // type.
        return new JAXBElement<SendMessageResponse>(_SendMessageResponse_QNAME, SendMessageResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://estat.lorradex.kz/intcomp/ws/proxy/service/v12/", name = "sendMessage")
    public JAXBElement<SendMessage> createSendMessage(SendMessage value) {
        return new JAXBElement<SendMessage>(_SendMessage_QNAME, SendMessage.class, null, value);
    }

}

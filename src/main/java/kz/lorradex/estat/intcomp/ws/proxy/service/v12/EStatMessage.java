/*
 * Message envelope bound by JAXB through its fields: two identifiers, a required header and body,
 * and a list of typed properties, written in the propOrder sequence. It is the first argument of
 * sendMessage in ICWebService.
 */
package kz.lorradex.estat.intcomp.ws.proxy.service.v12;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "eStatMessage", propOrder = {
        "messageId",
        "requestId",
        "header",
        "body",
        "properties"
})
public class EStatMessage {

    protected String messageId;
    protected String requestId;
    // required = true marks the element as mandatory in the schema.
    @XmlElement(required = true)
    protected EStatMessageHeader header;
    @XmlElement(required = true)
    protected EStatMessageBody body;
    // Stays null until getProperties is first called; an empty list produces no property elements
    // in the XML.
    protected List<EStatMessageProperty> properties;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String value) {
        this.messageId = value;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String value) {
        this.requestId = value;
    }

    public EStatMessageHeader getHeader() {
        return header;
    }

    public void setHeader(EStatMessageHeader value) {
        this.header = value;
    }

    public EStatMessageBody getBody() {
        return body;
    }

    public void setBody(EStatMessageBody value) {
        this.body = value;
    }

    // Returns the live list, creating it on first access. Callers add properties through this list
    // because there is no setter.
    public List<EStatMessageProperty> getProperties() {
        if (properties == null) {
            properties = new ArrayList<EStatMessageProperty>();
        }
        return this.properties;
    }

}

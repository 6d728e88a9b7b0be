/*
 * Header of an EStatMessage carrying routing and credential data. Sender and authentication key
 * are required elements, while receiver and send date are optional. JAXB binds the fields
 * directly, in the listed order.
 */
package kz.lorradex.estat.intcomp.ws.proxy.service.v12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "eStatMessageHeader", propOrder = {
        "sender",
        "receiver",
        "authenticationKey",
        "sendDate"
})
public class EStatMessageHeader {

    @XmlElement(required = true)
    protected String sender;
    // Optional; a null receiver is left out of the XML.
    protected String receiver;
    @XmlElement(required = true)
    protected String authenticationKey;
    // Mapped to the XML Schema dateTime type, so the calendar is written in lexical dateTime form:
    // a date, a time and an optional zone offset.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar sendDate;

    public String getSender() {
        return sender;
    }

    public void setSender(String value) {
        this.sender = value;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String value) {
        this.receiver = value;
    }

    public String getAuthenticationKey() {
        return authenticationKey;
    }

    public void setAuthenticationKey(String value) {
        this.authenticationKey = value;
    }

    public XMLGregorianCalendar getSendDate() {
        return sendDate;
    }

    public void setSendDate(XMLGregorianCalendar value) {
        this.sendDate = value;
    }

}

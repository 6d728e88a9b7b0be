/*
 * For the v13 port, JAXB binds the one message field directly, by field access, as the only
 * element of faultBean; clients read it through getFaultInfo().getMessage().
 */
package kz.lorradex.estat.intcomp.ws.proxy.service.v13;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Detail of an EStatTransportException fault.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "faultBean", propOrder = {
        "message"
})
public class FaultBean {

    protected String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

}

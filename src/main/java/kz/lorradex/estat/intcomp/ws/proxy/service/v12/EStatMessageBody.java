/*
 * Payload of an EStatMessage: the raw bytes of an object, together with a string naming its type.
 * Both are declared required.
 */
package kz.lorradex.estat.intcomp.ws.proxy.service.v12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "eStatMessageBody", propOrder = {
        "object",
        "objectType"
})
public class EStatMessageBody {

    // JAXB writes a byte array as base64Binary text inside the element.
    @XmlElement(required = true)
    protected byte[] object;
    @XmlElement(required = true)
    protected String objectType;

    public byte[] getObject() {
        return object;
    }

    public void setObject(byte[] value) {
        this.object = value;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String value) {
        this.objectType = value;
    }

}

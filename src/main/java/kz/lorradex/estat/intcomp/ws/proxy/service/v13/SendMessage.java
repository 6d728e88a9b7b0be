package kz.lorradex.estat.intcomp.ws.proxy.service.v13;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for sendMessage complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="sendMessage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="eStatMessage" type="{http://estat.lorradex.kz/intcomp/ws/proxy/service/v13/}eStatMessage" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sendMessage", propOrder = {
        "eStatMessage"
})
public class SendMessage {

    // This element is optional in the wrapper, so null yields an empty sendMessage element. The
    // field name must stay eStatMessage to match the parameter name on ICWebService.
    protected EStatMessage eStatMessage;

    /**
     * Gets the value of the eStatMessage property.
     *
     * @return possible object is
     * {@link EStatMessage }
     */
    public EStatMessage getEStatMessage() {
        return eStatMessage;
    }

    /**
     * Sets the value of the eStatMessage property.
     *
     * @param value allowed object is
     *              {@link EStatMessage }
     */
    public void setEStatMessage(EStatMessage value) {
        this.eStatMessage = value;
    }

}

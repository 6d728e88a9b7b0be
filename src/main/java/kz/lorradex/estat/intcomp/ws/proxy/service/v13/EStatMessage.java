package kz.lorradex.estat.intcomp.ws.proxy.service.v13;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for eStatMessage complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="eStatMessage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="messageId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="requestId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="header" type="{http://estat.lorradex.kz/intcomp/ws/proxy/service/v13/}eStatMessageHeader"/>
 *         &lt;element name="body" type="{http://estat.lorradex.kz/intcomp/ws/proxy/service/v13/}eStatMessageBody"/>
 *         &lt;element name="properties" type="{http://estat.lorradex.kz/intcomp/ws/proxy/service/v13/}EStatMessageProperty" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "eStatMessage", propOrder = {
        "messageId",
        "requestId",
        "header",
        "body",
        "properties"
})
public class EStatMessage {

    // Fields are written in propOrder sequence, and with field access those names are field names,
    // so renaming a field also means editing propOrder. messageId and requestId are optional, and
    // a null value leaves the element out.
    protected String messageId;
    protected String requestId;
    // The schema requires header and body. Set both before sending, because a null field just
    // produces no element.
    @XmlElement(required = true)
    protected EStatMessageHeader header;
    @XmlElement(required = true)
    protected EStatMessageBody body;
    // There is no setter. The list is created on first access by getProperties, and unmarshalling
    // fills it through the field.
    protected List<EStatMessageProperty> properties;

    /**
     * Gets the value of the messageId property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * Sets the value of the messageId property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMessageId(String value) {
        this.messageId = value;
    }

    /**
     * Gets the value of the requestId property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * Sets the value of the requestId property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRequestId(String value) {
        this.requestId = value;
    }

    /**
     * Gets the value of the header property.
     *
     * @return possible object is
     * {@link EStatMessageHeader }
     */
    public EStatMessageHeader getHeader() {
        return header;
    }

    /**
     * Sets the value of the header property.
     *
     * @param value allowed object is
     *              {@link EStatMessageHeader }
     */
    public void setHeader(EStatMessageHeader value) {
        this.header = value;
    }

    /**
     * Gets the value of the body property.
     *
     * @return possible object is
     * {@link EStatMessageBody }
     */
    public EStatMessageBody getBody() {
        return body;
    }

    /**
     * Sets the value of the body property.
     *
     * @param value allowed object is
     *              {@link EStatMessageBody }
     */
    public void setBody(EStatMessageBody value) {
        this.body = value;
    }

    /**
     * Gets the value of the properties property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is no {@code set} method for the properties property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProperties().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link EStatMessageProperty }
     */
    public List<EStatMessageProperty> getProperties() {
        // Creating the list here means callers never get null. An empty list and an unset field
        // both marshal as zero properties elements.
        if (properties == null) {
            properties = new ArrayList<EStatMessageProperty>();
        }
        return this.properties;
    }

}

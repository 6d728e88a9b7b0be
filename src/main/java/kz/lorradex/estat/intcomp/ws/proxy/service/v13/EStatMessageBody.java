package kz.lorradex.estat.intcomp.ws.proxy.service.v13;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for eStatMessageBody complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="eStatMessageBody">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="objectId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="bucket" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="objectType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "eStatMessageBody", propOrder = {"objectId", "bucket", "objectType"})
public class EStatMessageBody {

    // All three elements are required and have no defaults, so objectId, bucket and objectType
    // must each be set before the body is marshalled. They appear on the wire in propOrder
    // sequence. That list names the fields, so a field rename must be mirrored there or building
    // the JAXB context fails.
    @XmlElement(required = true)
    protected String objectId;
    @XmlElement(required = true)
    protected String bucket;
    @XmlElement(required = true)
    protected String objectType;

    /**
     * Gets the value of the objectId property.
     *
     * @return possible object is
     *         {@link String }
     *
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * Sets the value of the objectId property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setObjectId(String value) {
        this.objectId = value;
    }

    /**
     * Gets the value of the bucket property.
     *
     * @return possible object is
     *         {@link String }
     *
     */
    public String getBucket() {
        return bucket;
    }

    /**
     * Sets the value of the bucket property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setBucket(String value) {
        this.bucket = value;
    }

    /**
     * Gets the value of the objectType property.
     *
     * @return possible object is
     *         {@link String }
     *
     */
    public String getObjectType() {
        return objectType;
    }

    /**
     * Sets the value of the objectType property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setObjectType(String value) {
        this.objectType = value;
    }

}

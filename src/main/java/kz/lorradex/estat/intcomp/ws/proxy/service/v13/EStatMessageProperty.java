package kz.lorradex.estat.intcomp.ws.proxy.service.v13;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for EStatMessageProperty complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="EStatMessageProperty">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="key" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="integer" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="dateTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="double" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="string" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="boolean" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EStatMessageProperty", propOrder = {
        "key",
        "integer",
        "dateTime",
        "_double",
        "string",
        "_boolean"
})
public class EStatMessageProperty {

    // Each property pairs a required key with optional typed values. Nothing here limits how many
    // of the value fields are set at once, so the reader must choose which one to use.
    @XmlElement(required = true)
    protected String key;
    // Wrapper types let every value be absent. Null omits the element, whereas a primitive would
    // always write something such as 0 or false.
    protected Integer integer;
    // Written in xs:dateTime form. Null leaves the element out.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateTime;
    // double and boolean are Java keywords, so the fields are named _double and _boolean. The
    // element name is mapped back here, and propOrder must list the underscored field names.
    @XmlElement(name = "double")
    protected Double _double;
    protected String string;
    @XmlElement(name = "boolean")
    protected Boolean _boolean;

    /**
     * Gets the value of the key property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets the value of the key property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setKey(String value) {
        this.key = value;
    }

    /**
     * Gets the value of the integer property.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getInteger() {
        return integer;
    }

    /**
     * Sets the value of the integer property.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setInteger(Integer value) {
        this.integer = value;
    }

    /**
     * Gets the value of the dateTime property.
     *
     * @return possible object is
     * {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getDateTime() {
        return dateTime;
    }

    /**
     * Sets the value of the dateTime property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setDateTime(XMLGregorianCalendar value) {
        this.dateTime = value;
    }

    /**
     * Gets the value of the double property.
     *
     * @return possible object is
     * {@link Double }
     */
    public Double getDouble() {
        return _double;
    }

    /**
     * Sets the value of the double property.
     *
     * @param value allowed object is
     *              {@link Double }
     */
    public void setDouble(Double value) {
        this._double = value;
    }

    /**
     * Gets the value of the string property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getString() {
        return string;
    }

    /**
     * Sets the value of the string property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setString(String value) {
        this.string = value;
    }

    /**
     * Gets the value of the boolean property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isBoolean() {
        // This returns a Boolean that is null when the element was absent. Unboxing it directly in
        // a condition throws NullPointerException.
        return _boolean;
    }

    /**
     * Sets the value of the boolean property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setBoolean(Boolean value) {
        this._boolean = value;
    }

}

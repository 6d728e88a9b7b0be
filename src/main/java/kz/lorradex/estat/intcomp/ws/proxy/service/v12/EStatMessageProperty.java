/*
 * One named entry in the EStatMessage property list: a required key plus optional slots for an
 * integer, dateTime, double, string and boolean value. Nothing in the class limits how many slots
 * are set; slots left unset stay null and are left out of the XML.
 */
package kz.lorradex.estat.intcomp.ws.proxy.service.v12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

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

    @XmlElement(required = true)
    protected String key;
    protected Integer integer;
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateTime;
    // The leading underscore avoids the Java keyword, while the XML element keeps the name double.
    @XmlElement(name = "double")
    protected Double _double;
    protected String string;
    // The same applies to boolean; the getter is named isBoolean and returns a Boolean that may be
    // null.
    @XmlElement(name = "boolean")
    protected Boolean _boolean;

    public String getKey() {
        return key;
    }

    public void setKey(String value) {
        this.key = value;
    }

    public Integer getInteger() {
        return integer;
    }

    public void setInteger(Integer value) {
        this.integer = value;
    }

    public XMLGregorianCalendar getDateTime() {
        return dateTime;
    }

    public void setDateTime(XMLGregorianCalendar value) {
        this.dateTime = value;
    }

    public Double getDouble() {
        return _double;
    }

    public void setDouble(Double value) {
        this._double = value;
    }

    public String getString() {
        return string;
    }

    public void setString(String value) {
        this.string = value;
    }

    // Returns null rather than false when no boolean was set, so unboxing the result directly can
    // throw NullPointerException.
    public Boolean isBoolean() {
        return _boolean;
    }

    public void setBoolean(Boolean value) {
        this._boolean = value;
    }

}

/*
 * Request wrapper bean for sendMessage, holding the message envelope and the binary attachment in
 * that element order.
 */
package kz.lorradex.estat.intcomp.ws.proxy.service.v12;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sendMessage", propOrder = {
        "eStatMessage",
        "arg1"
})
public class SendMessage {

    protected EStatMessage eStatMessage;
    // Declares the attachment's MIME type, so JAXB binds the DataHandler as binary content; a port
    // with MTOM enabled can send that content as an attachment.
    @XmlMimeType("application/octet-stream")
    protected DataHandler arg1;

    public EStatMessage getEStatMessage() {
        return eStatMessage;
    }

    public void setEStatMessage(EStatMessage value) {
        this.eStatMessage = value;
    }

    public DataHandler getArg1() {
        return arg1;
    }

    public void setArg1(DataHandler value) {
        this.arg1 = value;
    }

}

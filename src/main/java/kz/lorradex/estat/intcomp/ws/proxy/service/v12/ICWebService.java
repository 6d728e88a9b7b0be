/*
 * Client-side service contract with a single operation, sendMessage, which sends an EStatMessage
 * with a binary attachment and returns a string. The SendMessage and SendMessageResponse beans
 * wrap the request and the response. XmlSeeAlso brings in both object factories, so JAXB also
 * knows the fault element.
 */
package kz.lorradex.estat.intcomp.ws.proxy.service.v12;

import javax.activation.DataHandler;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "ICWebService", targetNamespace = "http://estat.lorradex.kz/intcomp/ws/proxy/service/v12/")
@XmlSeeAlso({
        kz.lorradex.estat.intcomp.transport.exception.ObjectFactory.class,
        ObjectFactory.class
})
public interface ICWebService {


    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "sendMessage", targetNamespace = "http://estat.lorradex.kz/intcomp/ws/proxy/service/v12/", className = "kz.lorradex.estat.intcomp.ws.proxy.service.v12.SendMessage")
    @ResponseWrapper(localName = "sendMessageResponse", targetNamespace = "http://estat.lorradex.kz/intcomp/ws/proxy/service/v12/", className = "kz.lorradex.estat.intcomp.ws.proxy.service.v12.SendMessageResponse")
    public String sendMessage(
            @WebParam(name = "eStatMessage", targetNamespace = "")
                    EStatMessage eStatMessage,
            @WebParam(name = "arg1", targetNamespace = "")
                    DataHandler arg1)
            throws EStatTransportException;

}

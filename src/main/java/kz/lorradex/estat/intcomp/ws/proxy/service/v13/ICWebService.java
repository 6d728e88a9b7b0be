/*
 * Declares the SOAP contract that clients call through: one operation that sends an EStatMessage
 * and returns a String, or fails with EStatTransportException.
 */
package kz.lorradex.estat.intcomp.ws.proxy.service.v13;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * Listing both ObjectFactory classes makes the JAXB context for this port also bind the types from
 * the transport exception package.
 */
@WebService(targetNamespace = "http://estat.lorradex.kz/intcomp/ws/proxy/service/v13/", name = "ICWebService")
@XmlSeeAlso({kz.lorradex.estat.intcomp.transport.exception.ObjectFactory.class, ObjectFactory.class})
public interface ICWebService {

    // The call travels wrapped in sendMessage and sendMessageResponse elements, and the empty
    // namespaces leave the eStatMessage parameter and the result unqualified.
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "sendMessage", targetNamespace = "http://estat.lorradex.kz/intcomp/ws/proxy/service/v13/", className = "kz.lorradex.estat.intcomp.ws.proxy.service.v13.SendMessage")
    @WebMethod
    @ResponseWrapper(localName = "sendMessageResponse", targetNamespace = "http://estat.lorradex.kz/intcomp/ws/proxy/service/v13/", className = "kz.lorradex.estat.intcomp.ws.proxy.service.v13.SendMessageResponse")
    public java.lang.String sendMessage(
        @WebParam(name = "eStatMessage", targetNamespace = "")
        kz.lorradex.estat.intcomp.ws.proxy.service.v13.EStatMessage eStatMessage
    ) throws EStatTransportException;
}

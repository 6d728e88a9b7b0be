/*
 * JAXB registry mapping the EStatTransportException element to a FaultBean payload, so fault
 * details with that element name bind to a FaultBean.
 */
package kz.lorradex.estat.intcomp.transport.exception;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

import kz.lorradex.estat.intcomp.ws.proxy.service.v13.FaultBean;

@XmlRegistry
public class ObjectFactory {

    /**
     * Element name used by the factory method below; its namespace and local name must match the
     * XmlElementDecl annotation.
     */
    private final static QName _EStatTransportException_QNAME = new QName("http://estat.lorradex.kz/intcomp/transport/exception/", "EStatTransportException");

    @XmlElementDecl(namespace = "http://estat.lorradex.kz/intcomp/transport/exception/", name = "EStatTransportException")
    public JAXBElement<FaultBean> createEStatTransportException(FaultBean value) {
        return new JAXBElement<FaultBean>(_EStatTransportException_QNAME, FaultBean.class, null, value);
    }

}

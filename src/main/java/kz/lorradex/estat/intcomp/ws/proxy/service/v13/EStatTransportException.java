/*
 * Through @WebFault, JAX-WS maps the v13 port's EStatTransportException fault to this checked
 * exception. The text becomes the exception message, and the FaultBean detail is kept beside it
 * for getFaultInfo.
 */
package kz.lorradex.estat.intcomp.ws.proxy.service.v13;

import javax.xml.ws.WebFault;

/**
 * Fault of sendMessage; its FaultBean travels as the fault detail.
 */
@WebFault(name = "EStatTransportException", targetNamespace = "http://estat.lorradex.kz/intcomp/transport/exception/")
public class EStatTransportException extends Exception {

    private FaultBean faultInfo;

    public EStatTransportException(String message, FaultBean faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public EStatTransportException(String message, FaultBean faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public FaultBean getFaultInfo() {
        return faultInfo;
    }

}

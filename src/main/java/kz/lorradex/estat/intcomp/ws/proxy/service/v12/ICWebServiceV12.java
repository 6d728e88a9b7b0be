/*
 * Service class that creates proxies for ICWebService. The static block parses the built-in WSDL
 * location once, and the no-argument constructor reuses it. The other constructor takes a WSDL and
 * service name chosen by the caller. getICPort then returns a proxy for the ICPort endpoint, with
 * or without extra features.
 */
package kz.lorradex.estat.intcomp.ws.proxy.service.v12;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "ICWebServiceV12", targetNamespace = "http://estat.lorradex.kz/intcomp/ws/proxy/service/v12/", wsdlLocation = "file:/var/lib/jenkins/workspace/IK/client/src/main/resources/wsdl/v12/ICWebService.wsdl")
public class ICWebServiceV12
        extends Service {

    private final static URL ICWEBSERVICEV12_WSDL_LOCATION;
    private final static WebServiceException ICWEBSERVICEV12_EXCEPTION;
    private final static QName ICWEBSERVICEV12_QNAME = new QName("http://estat.lorradex.kz/intcomp/ws/proxy/service/v12/", "ICWebServiceV12");

    static {
        URL url = null;
        WebServiceException e = null;
        // A parse failure is kept as a WebServiceException instead of being thrown, so only the
        // no-argument constructor fails; the two-argument constructor still works.
        try {
            url = new URL("file:/var/lib/jenkins/workspace/IK/client/src/main/resources/wsdl/v12/ICWebService.wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        ICWEBSERVICEV12_WSDL_LOCATION = url;
        ICWEBSERVICEV12_EXCEPTION = e;
    }

    public ICWebServiceV12() {
        super(__getWsdlLocation(), ICWEBSERVICEV12_QNAME);
    }

    /**
     * Use this constructor to point at another WSDL copy or service name; the stored parse error
     * is not checked here.
     */
    public ICWebServiceV12(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    @WebEndpoint(name = "ICPort")
    public ICWebService getICPort() {
        return super.getPort(new QName("http://estat.lorradex.kz/intcomp/ws/proxy/service/v12/", "ICPort"), ICWebService.class);
    }

    @WebEndpoint(name = "ICPort")
    public ICWebService getICPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://estat.lorradex.kz/intcomp/ws/proxy/service/v12/", "ICPort"), ICWebService.class, features);
    }

    /**
     * Throws the stored exception if the URL did not parse; otherwise returns the parsed location.
     */
    private static URL __getWsdlLocation() {
        if (ICWEBSERVICEV12_EXCEPTION != null) {
            throw ICWEBSERVICEV12_EXCEPTION;
        }
        return ICWEBSERVICEV12_WSDL_LOCATION;
    }

}

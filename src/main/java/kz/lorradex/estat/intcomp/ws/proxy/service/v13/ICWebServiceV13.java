/*
 * Builds the JAX-WS client service for the v13 contract and hands out ICWebService proxies for the
 * ICPort endpoint. The static block parses the built-in WSDL location once and stores either the
 * URL or the failure. The no-argument constructor reads that stored state, so a bad location
 * surfaces there instead of during class loading. The two-argument constructor bypasses it
 * entirely.
 */
package kz.lorradex.estat.intcomp.ws.proxy.service.v13;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "ICWebServiceV13", 
                  targetNamespace = "http://estat.lorradex.kz/intcomp/ws/proxy/service/v13/", 
                  wsdlLocation = "file:/var/lib/jenkins/workspace/IK/client/src/main/resources/wsdl/v13/ICWebService.wsdl") 
public class ICWebServiceV13 extends Service {

    private final static URL ICWEBSERVICEV13_WSDL_LOCATION;
    /**
     * Non-null only when parsing the built-in location failed, and the URL field is then null.
     */
    private final static WebServiceException ICWEBSERVICEV13_EXCEPTION;
    private final static QName ICWEBSERVICEV13_QNAME = new QName("http://estat.lorradex.kz/intcomp/ws/proxy/service/v13/", "ICWebServiceV13");

    static {
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("file:/var/lib/jenkins/workspace/IK/client/src/main/resources/wsdl/v13/ICWebService.wsdl");
        } catch (MalformedURLException ex) {
            // Wrapping it as an unchecked exception lets the static block still complete and keeps
            // the class loadable.
            e = new WebServiceException(ex);
        }
        // Each final field is assigned exactly once here, whichever branch ran.
        ICWEBSERVICEV13_WSDL_LOCATION = url;
        ICWEBSERVICEV13_EXCEPTION = e;
    }

    public ICWebServiceV13() {
        super(__getWsdlLocation(), ICWEBSERVICEV13_QNAME);
    }

    public ICWebServiceV13(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     *
     * @return
     *     returns ICWebService
     */
    @WebEndpoint(name = "ICPort")
    public ICWebService getICPort() {
        // getPort resolves the proxy by this port QName, which has to name a port in the WSDL's
        // service.
        return super.getPort(new QName("http://estat.lorradex.kz/intcomp/ws/proxy/service/v13/", "ICPort"), ICWebService.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns ICWebService
     */
    @WebEndpoint(name = "ICPort")
    public ICWebService getICPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://estat.lorradex.kz/intcomp/ws/proxy/service/v13/", "ICPort"), ICWebService.class, features);
    }

    // Rethrows the failure recorded while parsing the built-in WSDL location.
    private static URL __getWsdlLocation() {
        if (ICWEBSERVICEV13_EXCEPTION != null) {
            throw ICWEBSERVICEV13_EXCEPTION;
        }
        return ICWEBSERVICEV13_WSDL_LOCATION;
    }

}

/**
 * Sets the v13 service namespace as the default for this package's XML bindings.
 */
@XmlSchema(namespace = "http://estat.lorradex.kz/intcomp/ws/proxy/service/v13/")
package kz.lorradex.estat.intcomp.ws.proxy.service.v13;

import javax.xml.bind.annotation.XmlSchema;

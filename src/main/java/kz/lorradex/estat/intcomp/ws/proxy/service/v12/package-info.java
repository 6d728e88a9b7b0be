/**
 * Sets the default XML namespace for every bound type in this package.
 */
@XmlSchema(namespace = "http://estat.lorradex.kz/intcomp/ws/proxy/service/v12/")
package kz.lorradex.estat.intcomp.ws.proxy.service.v12;

import javax.xml.bind.annotation.XmlSchema;

/*
 * Stand-in for com.ibm.ws.webservices.engine.client.Service, WebSphere's JAX-RPC client Service,
 * which the SOAP console client (webservices.client.OUWebClient) loads by this name and asks for
 * a dynamic Call. WebSphere's client is not to be had here: this hands on to Apache Axis 1.4's
 * client Service (org.apache.axis.client.Service), whose Calls speak SOAP over HTTP alike.
 */
package com.ibm.ws.webservices.engine.client;

public class Service extends org.apache.axis.client.Service {
}

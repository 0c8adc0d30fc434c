/*
 * Sets up a POST request whose XML root is a SOAP envelope with header and body children. Callers
 * fill headerNode and bodyNode before the body is serialized, and replies are built as
 * SoapResponse.
 */
package com.ebay.app.networking.utils;

public class SOAPRequest extends XMLRequest {
    public XmlNode headerNode;
    public XmlNode bodyNode;

    public SOAPRequest() {
        super();
        responseClass = SoapResponse.class;
        httpMethod = "POST";
        String namespaceSoap = "xmlns:soap";

        rootNode = new XmlNode("soap:Envelope", new String[]{namespaceSoap, "http://schemas.xmlsoap.org/soap/envelope/"});
        headerNode = rootNode.addChild("soap:Header");
        bodyNode = rootNode.addChild("soap:Body");
    }
}

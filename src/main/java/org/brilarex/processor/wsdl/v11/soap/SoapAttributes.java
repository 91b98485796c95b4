/*
 * Attribute names shared by Soap11Builder and Soap12Builder to read values off an element. Each is
 * built from a local part only, so none has a namespace URI.
 */
package org.brilarex.processor.wsdl.v11.soap;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.v11.soap.SoapConstants;

public interface SoapAttributes extends SoapConstants
{
    QName ATT_LOC = new QName("location");
    QName ATT_TRANS = new QName("transport");
    QName ATT_STY = new QName("style");
    QName ATT_ACT = new QName("soapAction");
    /**
     * Read only by Soap12Builder, for the operation element.
     */
    QName ATT_ACTREQ = new QName("soapActionRequired");
    QName ATT_PART = new QName("part");
    QName ATT_PARTS = new QName("parts");
    QName ATT_MESS = new QName("message");
    QName ATT_NAME = new QName("name");
    QName ATT_USE = new QName("use");
    QName ATT_ENC = new QName("encodingStyle");
    QName ATT_NS = new QName("namespace");
}

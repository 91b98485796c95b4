package org.brilarex.wsdl.v11.soap;

/**
 * Marks the SOAP binding classes; it holds no constants, since none is read.
 */
public interface SoapConstants
{
}

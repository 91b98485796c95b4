package org.brilarex.wsdl.v11;

/**
 * Marks the WSDL 1.1 classes; it holds no constants, since none is read.
 */
public interface WSDL11Constants
{
}

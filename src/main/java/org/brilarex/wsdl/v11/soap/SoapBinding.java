/*
 * Exposes a SOAP binding's transport and style; the tests read both SOAP versions through it.
 */
package org.brilarex.wsdl.v11.soap;

import org.brilarex.wsdl.extension.Extension;

public interface SoapBinding extends Extension
{
    String getTransport();

    String getStyle();
}

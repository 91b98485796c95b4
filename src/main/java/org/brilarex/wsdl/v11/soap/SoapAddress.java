/*
 * Exposes the location of a SOAP 1.1 or 1.2 address extension.
 */
package org.brilarex.wsdl.v11.soap;

import org.brilarex.wsdl.extension.Extension;

public interface SoapAddress extends Extension
{
    String getLocation();
}

/*
 * Exposes a SOAP 1.1 operation extension's action and style strings.
 */
package org.brilarex.wsdl.v11.soap;

import org.brilarex.wsdl.extension.Extension;

public interface Soap11Operation extends Extension
{
    String getAction();

    String getStyle();
}

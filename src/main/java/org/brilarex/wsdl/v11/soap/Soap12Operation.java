/*
 * Exposes a SOAP 1.2 operation's action and style, and whether the action is required.
 */
package org.brilarex.wsdl.v11.soap;

import org.brilarex.wsdl.extension.Extension;

public interface Soap12Operation extends Extension
{
    String getAction();

    String getStyle();

    boolean isActionRequired();
}

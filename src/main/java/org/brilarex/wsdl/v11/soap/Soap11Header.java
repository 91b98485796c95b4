/*
 * Exposes a SOAP 1.1 header, or a headerfault when isFault is true, with message and part.
 */
package org.brilarex.wsdl.v11.soap;

import javax.xml.namespace.QName;

public interface Soap11Header extends Encodable11
{
    boolean isFault();

    QName getMessage();

    String getPart();
}

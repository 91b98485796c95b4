/*
 * Exposes a SOAP 1.2 header, or a headerfault when isFault is true, with message and part.
 */
package org.brilarex.wsdl.v11.soap;

import javax.xml.namespace.QName;

public interface Soap12Header extends Encodable12
{
    boolean isFault();

    QName getMessage();

    String getPart();
}

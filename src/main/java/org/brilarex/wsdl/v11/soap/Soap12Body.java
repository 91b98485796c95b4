/*
 * Exposes a SOAP 1.2 body's encoding data and the message parts it lists.
 */
package org.brilarex.wsdl.v11.soap;

public interface Soap12Body extends Encodable12
{
    Iterable<String> getParts();
}

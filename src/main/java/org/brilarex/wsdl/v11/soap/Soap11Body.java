/*
 * Exposes a SOAP 1.1 body's encoding data and the message parts it lists.
 */
package org.brilarex.wsdl.v11.soap;

public interface Soap11Body extends Encodable11
{
    Iterable<String> getParts();
}

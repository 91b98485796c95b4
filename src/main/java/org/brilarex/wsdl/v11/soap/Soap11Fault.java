/*
 * Exposes a SOAP 1.1 fault extension's encoding data and its name.
 */
package org.brilarex.wsdl.v11.soap;

public interface Soap11Fault extends Encodable11
{
    String getName();
}

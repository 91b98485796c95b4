/*
 * Exposes a SOAP 1.2 fault extension's encoding data and its name.
 */
package org.brilarex.wsdl.v11.soap;

public interface Soap12Fault extends Encodable12
{
    String getName();
}

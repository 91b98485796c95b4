/*
 * Models a SOAP 1.1 body element: the encodable attributes from the base plus the message part
 * names taken from the parts attribute.
 */
package org.brilarex.processor.wsdl.v11.soap;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.Container;

class Soap11Body extends AbstractEncodable11Extension implements org.brilarex.wsdl.v11.soap.Soap11Body
{
    Soap11Body(Container con, QName qn, String use, Iterable<String> enc, String ns, Iterable<String> parts, Map<QName, String> atts, boolean req)
    {
        super(con, qn, use, enc, ns, atts, req);
        this.parts = parts;
    }

    public Iterable<String> getParts()
    {
        return parts;
    }

    /**
     * The tokens Soap11Builder makes from the parts attribute, returned as they were stored.
     */
    private final Iterable<String> parts;
}

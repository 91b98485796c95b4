/*
 * Models a SOAP 1.2 body binding element: the encodable attributes plus the part names from the
 * parts attribute.
 */
package org.brilarex.processor.wsdl.v11.soap;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.exceptions.PreCondition;
import org.brilarex.wsdl.Container;

class Soap12Body extends AbstractEncodable12Extension implements org.brilarex.wsdl.v11.soap.Soap12Body
{
    Soap12Body(Container con, QName qn, String use, String enc, String ns, Iterable<String> ps, Map<QName, String> atts, boolean req)

    {
        super(con, qn, use, enc, ns, atts, req);
        // Soap12Builder supplies the tokenized parts attribute here, and a null value is refused.
        this.parts = PreCondition.assertNotNull(ps, "parts");
    }

    public Iterable<String> getParts()
    {
        return parts;
    }

    private final Iterable<String> parts;
}

/*
 * Models a SOAP 1.1 fault binding element, adding a required name to the encodable attributes.
 */
package org.brilarex.processor.wsdl.v11.soap;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.exceptions.PreCondition;
import org.brilarex.wsdl.Container;

class Soap11Fault extends AbstractEncodable11Extension implements org.brilarex.wsdl.v11.soap.Soap11Fault
{

    Soap11Fault(Container con, QName qn, String use, Iterable<String> enc, String ns, String name, Map<QName, String> atts, boolean req)

    {
        super(con, qn, use, enc, ns, atts, req);
        // Soap11Builder passes the name attribute straight through, so a missing attribute arrives
        // as null and goes to PreCondition.assertNotNull.
        this.name = PreCondition.assertNotNull(name, "name");
    }

    public String getName()
    {
        return name;
    }

    private final String name;
}

/*
 * Models a SOAP 1.2 fault binding element, adding a required name to the encodable attributes.
 */
package org.brilarex.processor.wsdl.v11.soap;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.exceptions.PreCondition;
import org.brilarex.wsdl.Container;

class Soap12Fault extends AbstractEncodable12Extension implements org.brilarex.wsdl.v11.soap.Soap12Fault
{

    Soap12Fault(Container con, QName qn, String use, String enc, String ns, String name, Map<QName, String> atts, boolean req)
    {
        super(con, qn, use, enc, ns, atts, req);
        // Soap12Builder passes the name attribute straight through, so a missing attribute arrives
        // as null and goes to PreCondition.assertNotNull.
        this.name = PreCondition.assertNotNull(name, "name");
    }

    public String getName()
    {
        return name;
    }

    private final String name;
}

/*
 * Represents a WSDL 1.1 portType as an Interface component. Its operations are not stored here but
 * selected by the Operation interface, which this package's Operation class implements.
 */
package org.brilarex.processor.wsdl.v11;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.components.Interface;

/**
 * WSDL 1.1 portType.
 */
class PortType extends AbstractComponent implements Interface
{
    PortType(String prefix, Container parent, QName name, Map<QName, String> attributes)
    {
        super(prefix, parent, "portType", name, attributes);
    }

    public Iterable<org.brilarex.wsdl.components.Operation> getOperations()
    {
        return select(org.brilarex.wsdl.components.Operation.class);
    }
}

/*
 * Represents a WSDL 1.1 service. Its ports are selected through the inherited select by the Port
 * component interface, and it declares no fields of its own.
 */
package org.brilarex.processor.wsdl.v11;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.Container;

/**
 * WSDL 1.1 service and its ports.
 */
class Service extends AbstractComponent implements org.brilarex.wsdl.components.Service
{
    Service(String prefix, Container parent, QName name, Map<QName, String> attributes)
    {
        super(prefix, parent, "service", name, attributes);
    }

    public Iterable<org.brilarex.wsdl.components.Port> getPorts()
    {
        return select(org.brilarex.wsdl.components.Port.class);
    }
}

/*
 * Holds a WSDL 1.1 binding. The QName of the bound portType is fixed at construction, returned as
 * the interface QName and written as the type attribute beside the name.
 */
package org.brilarex.processor.wsdl.v11;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.Container;

/**
 * WSDL 1.1 binding of a portType.
 */
class Binding extends AbstractComponent implements org.brilarex.wsdl.components.Binding
{
    Binding(String prefix, Container parent, QName name, QName portType, Map<QName, String> attributes)
    {
        super(prefix, parent, "binding", name, attributes);
        this.portType = portType;
    }

    public Iterable<org.brilarex.wsdl.components.BindingOperation> getOperations()
    {
        return select(org.brilarex.wsdl.components.BindingOperation.class);
    }

    public QName getInterfaceQName()
    {
        return portType;
    }

    @Override
    protected String[] getAttributes()
    {
        // The array alternates names and values. For example, a portType of tns:Stock gives
        // type=tns:Stock, while a QName with an empty prefix gives only its local part.
        return new String[] {"name", getName(), "type", prefixed(portType)};
    }

    private final QName portType;
}

/*
 * Represents a port of a service. It holds the QName of the binding it uses, which getBindingQName
 * returns and getAttributes writes as the binding attribute.
 */
package org.brilarex.processor.wsdl.v11;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.Container;

/**
 * A port of a service.
 */
class Port extends AbstractComponent implements org.brilarex.wsdl.components.Port
{
    Port(String prefix, Container parent, QName name, QName binding, Map<QName, String> attributes)
    {
        super(prefix, parent, "port", name, attributes);
        this.binding = binding;
    }

    public QName getBindingQName()
    {
        return binding;
    }

    @Override
    protected String[] getAttributes()
    {
        // A null binding becomes a null value here.
        return new String[] {"name", getName(), "binding", prefixed(binding)};
    }

    private final QName binding;
}

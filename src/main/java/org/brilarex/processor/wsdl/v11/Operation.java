/*
 * Represents an operation of a portType. Its messages and faults are picked by interface type
 * through the inherited select. parameterOrder is kept as the raw attribute string, neither parsed
 * nor checked, and is written back unchanged.
 */
package org.brilarex.processor.wsdl.v11;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.components.FaultReference;
import org.brilarex.wsdl.components.MessageReference;

/**
 * An operation of a portType.
 */
class Operation extends AbstractComponent implements org.brilarex.wsdl.components.Operation
{
    Operation(String prefix, Container parent, QName name, String parameterOrder, Map<QName, String> attributes)
    {
        super(prefix, parent, "operation", name, attributes);
        this.parameterOrder = parameterOrder;
    }

    public Iterable<MessageReference> getMessages()
    {
        return select(MessageReference.class);
    }

    public Iterable<FaultReference> getFaults()
    {
        return select(FaultReference.class);
    }

    public String getParameterOrder()
    {
        return parameterOrder;
    }

    @Override
    protected String[] getAttributes()
    {
        // A null parameterOrder stays null in the array. open, for example, leaves out null values
        // in such name and value pairs.
        return new String[] {"name", getName(), "parameterOrder", parameterOrder};
    }

    private final String parameterOrder;
}

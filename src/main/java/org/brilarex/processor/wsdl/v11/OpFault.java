/*
 * Represents a fault of a portType operation. It keeps the QName of the message it carries, which
 * getMessage returns and getAttributes writes as the message attribute.
 */
package org.brilarex.processor.wsdl.v11;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.components.FaultReference;

/**
 * A fault of a portType operation.
 */
class OpFault extends AbstractComponent implements FaultReference
{
    OpFault(String prefix, Container parent, QName name, QName message, Map<QName, String> attributes)
    {
        super(prefix, parent, "fault", name, attributes);
        this.message = message;
    }

    public QName getMessage()
    {
        return message;
    }

    @Override
    protected String[] getAttributes()
    {
        // prefixed turns a null message into a null value.
        return new String[] {"name", getName(), "message", prefixed(message)};
    }

    private final QName message;
}

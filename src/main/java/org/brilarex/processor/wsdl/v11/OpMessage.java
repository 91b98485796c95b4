/*
 * Represents an input or output of a portType operation. The direction and the shared fields go to
 * AbstractMessageReference, while the referenced message QName is kept here.
 */
package org.brilarex.processor.wsdl.v11;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.components.MessageReference;
import org.brilarex.wsdl.patterns.Direction;

/**
 * The input or output of a portType operation.
 */
class OpMessage extends AbstractMessageReference implements MessageReference
{
    OpMessage(String prefix, Container parent, QName name, Direction direction, QName message, Map<QName, String> attributes)
    {
        super(prefix, parent, name, direction, attributes);
        this.message = message;
    }

    public QName getMessage()
    {
        return message;
    }

    @Override
    protected String[] getAttributes()
    {
        // The message is written as prefix:local. A QName without a prefix gives only its local
        // part.
        return new String[] {"name", getName(), "message", prefixed(message)};
    }

    private final QName message;
}

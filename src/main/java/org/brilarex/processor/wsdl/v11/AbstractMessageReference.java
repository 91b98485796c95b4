package org.brilarex.processor.wsdl.v11;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.patterns.Direction;

/**
 * Base of the input and output of an operation, in a portType or a binding.
 */
abstract class AbstractMessageReference extends AbstractComponent implements DelayedNameResolvable
{
    protected AbstractMessageReference(String prefix, Container parent, QName name, Direction direction, Map<QName, String> attributes)
    {
        super(prefix, parent, (direction == Direction.IN) ? "input" : "output", name, attributes);
        this.direction = direction;
    }

    public Direction getDirection()
    {
        return direction;
    }

    /**
     * Names an unnamed input or output as WSDL 1.1 does: the operation's name when it has one
     * message; else opRequest and opResponse when the input comes first, opSolicit and
     * opResponse when the output does.
     */
    public void resolveName()
    {
        if (name != null)
        {
            return;
        }

        final AbstractComponent operation = (AbstractComponent)getParent();
        final List<AbstractMessageReference> messages = operation.select(AbstractMessageReference.class);
        String local = operation.getName();
        if (messages.size() > 1)
        {
            if (messages.get(0).direction == Direction.IN)
            {
                local += (direction == Direction.IN) ? REQUEST : RESPONSE;
            }
            else
            {
                local += (direction == Direction.OUT) ? SOLICIT : RESPONSE;
            }
        }
        name = new QName(operation.getQName().getNamespaceURI(), local, operation.getQName().getPrefix());
    }

    private final Direction direction;
}

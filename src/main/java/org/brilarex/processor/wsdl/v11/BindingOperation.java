/*
 * Represents an operation inside a binding. Its inputs, outputs and faults are not kept in fields;
 * each getter asks the inherited select for a different interface type.
 */
package org.brilarex.processor.wsdl.v11;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.components.BindingFaultReference;
import org.brilarex.wsdl.components.BindingMessageReference;

/**
 * An operation of a binding.
 */
class BindingOperation extends AbstractComponent implements org.brilarex.wsdl.components.BindingOperation
{
    BindingOperation(String prefix, Container parent, QName name, Map<QName, String> attributes)
    {
        super(prefix, parent, "operation", name, attributes);
    }

    public Iterable<BindingMessageReference> getMessages()
    {
        // BindMessage implements this interface, and BindFault implements the fault interface used
        // below.
        return select(BindingMessageReference.class);
    }

    public Iterable<BindingFaultReference> getFaults()
    {
        return select(BindingFaultReference.class);
    }
}

/*
 * Represents an input or output of a binding operation. The direction given to the constructor
 * tells which one; prefix, parent, name and attributes all go to AbstractMessageReference.
 */
package org.brilarex.processor.wsdl.v11;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.components.BindingMessageReference;
import org.brilarex.wsdl.patterns.Direction;

/**
 * The input or output of a binding operation.
 */
class BindMessage extends AbstractMessageReference implements BindingMessageReference
{
    BindMessage(String prefix, Container parent, QName name, Direction direction, Map<QName, String> attributes)
    {
        super(prefix, parent, name, direction, attributes);
    }
}

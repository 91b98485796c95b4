package org.brilarex.wsdl.components;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.extension.Extensible;
import org.brilarex.wsdl.patterns.Direction;

/**
 * An input or output of an interface operation, giving its direction and the QName of its message.
 */
public interface MessageReference extends Component, Extensible
{
    Direction getDirection();

    QName getMessage();
}

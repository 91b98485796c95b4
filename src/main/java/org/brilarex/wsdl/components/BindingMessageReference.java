package org.brilarex.wsdl.components;

import org.brilarex.wsdl.extension.Extensible;
import org.brilarex.wsdl.patterns.Direction;

/**
 * An input or output of a binding, which gives its direction, IN or OUT.
 */
public interface BindingMessageReference extends Component, Extensible
{
    Direction getDirection();
}

package org.brilarex.wsdl.components;

import org.brilarex.wsdl.extension.Extensible;

/**
 * A named, extensible service component that lists its ports.
 */
public interface Service extends Component, Extensible
{
    Iterable<Port> getPorts();
}

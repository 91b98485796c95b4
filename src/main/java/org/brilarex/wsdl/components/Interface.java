package org.brilarex.wsdl.components;

import org.brilarex.wsdl.extension.Extensible;

/**
 * A named, extensible interface component that lists its operations.
 */
public interface Interface extends Component, Extensible
{
    Iterable<Operation> getOperations();
}

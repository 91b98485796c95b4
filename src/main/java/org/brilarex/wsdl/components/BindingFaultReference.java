package org.brilarex.wsdl.components;

import org.brilarex.wsdl.extension.Extensible;

/**
 * Marks a binding fault: a named, extensible component with no further members.
 */
public interface BindingFaultReference extends Component, Extensible
{
}

package org.brilarex.wsdl.components;

import org.brilarex.wsdl.extension.Extensible;

public interface BindingOperation extends Component, Extensible
{
    /**
     * The input and output references, in document order.
     */
    Iterable<BindingMessageReference> getMessages();

    Iterable<BindingFaultReference> getFaults();
}

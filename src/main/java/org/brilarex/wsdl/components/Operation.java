package org.brilarex.wsdl.components;

import org.brilarex.wsdl.extension.Extensible;

public interface Operation extends Component, Extensible
{
    /**
     * The input and output references, in document order.
     */
    Iterable<MessageReference> getMessages();

    Iterable<FaultReference> getFaults();

    String getParameterOrder();
}

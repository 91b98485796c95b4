package org.brilarex.wsdl.components;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.extension.Extensible;

public interface Binding extends Component, Extensible
{
    Iterable<BindingOperation> getOperations();

    /**
     * The QName of the bound interface.
     */
    QName getInterfaceQName();
}

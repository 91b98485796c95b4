package org.brilarex.wsdl.components;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.extension.Extensible;

public interface Port extends Component, Extensible
{
    /**
     * The QName of the binding this port uses.
     */
    QName getBindingQName();
}

package org.brilarex.wsdl.components;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.extension.Extensible;

/**
 * A named, extensible fault component that gives the QName of its message.
 */
public interface FaultReference extends Component, Extensible
{
    QName getMessage();
}

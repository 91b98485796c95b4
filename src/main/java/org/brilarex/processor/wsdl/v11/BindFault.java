/*
 * Represents a fault of a binding operation as a component whose WSDL element name is fault, and
 * adds no state of its own.
 */
package org.brilarex.processor.wsdl.v11;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.components.BindingFaultReference;

/**
 * A fault of a binding operation.
 */
class BindFault extends AbstractComponent implements BindingFaultReference
{
    BindFault(String prefix, Container parent, QName name, Map<QName, String> attributes)
    {
        super(prefix, parent, "fault", name, attributes);
    }
}

package org.brilarex.wsdl.components;

import javax.xml.namespace.QName;

import org.brilarex.io.FragmentBuilder;
import org.brilarex.wsdl.Contained;

/**
 * A named WSDL component.
 */
public interface Component extends Contained
{
    /**
     * The QName of the WSDL element that holds this component, such as wsdl:port.
     */
    QName getElementQName();

    /**
     * The component's name in its module's target namespace; null while it has none.
     */
    QName getQName();

    /**
     * The local part of the name.
     */
    String getName();

    <N> N getDocumentation(FragmentBuilder<N> builder);

    Iterable<QName> getExtensibilityAttributeNames();

    String getExtensibilityAttributeValue(QName name);
}

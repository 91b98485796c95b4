/*
 * Describes a WSDL 1.1 message by its name and parts, with documentation and extensibility
 * attributes. Each Part has its own name, a referenced QName and a typed flag, plus documentation
 * and extensibility attributes of its own.
 */
package org.brilarex.wsdl.v11;

import javax.xml.namespace.QName;

import org.brilarex.io.FragmentBuilder;
import org.brilarex.wsdl.Contained;

/**
 * A WSDL 1.1 message and its parts.
 */
public interface MessageDefinition extends Contained
{
    String getName();

    Iterable<Part> getParts();

    <N> N getDocumentation(FragmentBuilder<N> builder);

    Iterable<QName> getExtensibilityAttributeNames();

    String getExtensibilityAttributeValue(QName name);

    interface Part
    {
        String getName();

        /**
         * The referenced element, or type when isTyped() is true.
         */
        QName getReference();

        boolean isTyped();

        <N> N getDocumentation(FragmentBuilder<N> builder);

        Iterable<QName> getExtensibilityAttributeNames();

        String getExtensibilityAttributeValue(QName name);
    }
}

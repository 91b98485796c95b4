/*
 * Describes a schema that a module uses, identified by its schema system, namespace and location,
 * with documentation and extensibility attributes like other WSDL parts.
 */
package org.brilarex.wsdl;

import javax.xml.namespace.QName;

import org.brilarex.io.FragmentBuilder;

/**
 * A schema used by a module's types.
 */
public interface TypesReference extends Contained
{
    String getSchemaSystem();

    String getNamespace();

    String getLocation();

    <N> N getDocumentation(FragmentBuilder<N> builder);

    Iterable<QName> getExtensibilityAttributeNames();

    String getExtensibilityAttributeValue(QName name);
}

package org.brilarex.wsdl.extension;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.Container;

/**
 * Holds extension elements, which may be selected by namespace or by element name.
 */
public interface Extensible extends Container
{
    Iterable<Extension> getExtensions();

    Iterable<Extension> getExtensions(String namespace);

    Iterable<Extension> getExtensions(QName name);
}

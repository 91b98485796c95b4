/*
 * Each call to iterator() scans the contents again and keeps only the Extensions among them, in
 * their original order. A null namespace or a null name means that filter accepts everything; when
 * both are given, an element must pass both.
 */
package org.brilarex.processor.wsdl.implbase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.Contained;
import org.brilarex.wsdl.extension.Extension;

/**
 * The extensions among some contents, in their order; only those of the namespace, or of the
 * element name, when one is given.
 */
public class ExtensionIterable implements Iterable<Extension>
{
    public ExtensionIterable(Iterable<Contained> contents, String namespace, QName name)
    {
        this.contents = contents;
        this.namespace = namespace;
        this.name = name;
    }

    public Iterator<Extension> iterator()
    {
        final List<Extension> selected = new ArrayList<Extension>();
        for (Contained content : contents)
        {
            if (content instanceof Extension)
            {
                final QName element = ((Extension)content).getElementQName();
                // QName equality compares the namespace and the local part but not the prefix.
                // Given namespace "urn:a" and name {urn:b}x, nothing can pass both tests, so the
                // result is empty.
                if (((namespace == null) || namespace.equals(element.getNamespaceURI())) && ((name == null) || name.equals(element)))
                {
                    selected.add((Extension)content);
                }
            }
        }
        return selected.iterator();
    }

    private final Iterable<Contained> contents;
    private final String namespace;
    private final QName name;
}

/*
 * Represents a MIME element, such as multipartRelated or part, that holds child elements and also
 * serves as a namespace context and documentation holder. Children are appended in order and
 * rendered between this element's start and end tags. Extension lookups filter that same child
 * list. Prefix bindings added here take precedence, and lookups fall back to the parent when it is
 * itself a NamespaceContext. It carries no attributes.
 */
package org.brilarex.processor.wsdl.v11.mime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;

import org.brilarex.bridgekit.misc.UnaryIterable;
import org.brilarex.exceptions.BrilaRexException;
import org.brilarex.exceptions.PreCondition;
import org.brilarex.io.ContentHandler;
import org.brilarex.io.FragmentBuilder;
import org.brilarex.processor.wsdl.events.Event;
import org.brilarex.processor.wsdl.events.EventDriver;
import org.brilarex.processor.wsdl.implbase.BindingRetainer;
import org.brilarex.processor.wsdl.implbase.Documentable;
import org.brilarex.processor.wsdl.implbase.ExtensionIterable;
import org.brilarex.processor.wsdl.implbase.Modifiable;
import org.brilarex.wsdl.Contained;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.Module;
import org.brilarex.wsdl.exceptions.WsdlException;
import org.brilarex.wsdl.extension.Extension;

class MimeContainer implements org.brilarex.wsdl.v11.mime.MimeContainer, Modifiable, Documentable, BindingRetainer
{
    private final Container parent;
    private final QName qname;
    private boolean isRequired;

    MimeContainer(final Container container, final QName elementQName, final boolean required)
    {
        parent = PreCondition.assertNotNull(container, "container");
        qname = PreCondition.assertNotNull(elementQName, "name");
        isRequired = required;
    }

    /**
     * Resolves the module upward. A Module parent is returned directly, and a Contained parent is
     * asked in turn, so the lookup recurses through nested containers. Any other kind of parent
     * gives null.
     */
    public Module getModule()
    {
        if (parent == null)
        {
            return null;
        }

        if (parent instanceof Module)
        {
            return (Module) parent;
        }

        if (parent instanceof Contained)
        {
            return ((Contained) parent).getModule();
        }

        return null;
    }

    public Container getParent()
    {
        return parent;
    }

    /**
     * Streams this element into the builder through render, then returns the node the builder
     * assembled.
     */
    public <N> N renderAsXML(final FragmentBuilder<N> builder)
    {
        render(builder);
        return builder.getNode();
    }

    public void render(final ContentHandler handler)
    {
        // Only the element name is written and no attributes are emitted, matching
        // getAttributeNames and getAttributeValue. Children follow in the order they were added.
        handler.startElement(qname.getNamespaceURI(), qname.getLocalPart(), qname.getPrefix());
        for (final Contained content : contents)
        {
            content.render(handler);
        }

        handler.endElement();
    }

    public QName getElementQName()
    {
        return qname;
    }

    public Iterable<QName> getAttributeNames()
    {
        return new UnaryIterable<QName>(null);
    }

    public String getAttributeValue(final QName name)
    {
        return null;
    }

    public boolean isRequired()
    {
        return isRequired;
    }

    public void addContent(final Contained child)
    {
        contents.add(child);
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public Iterable<Contained> getContents()
    {
        return contents;
    }

    /**
     * The three overloads share the child list and differ only in which filter argument, namespace
     * or QName, is non-null.
     */
    public Iterable<Extension> getExtensions()
    {
        return new ExtensionIterable(contents, null, null);
    }

    public Iterable<Extension> getExtensions(final String namespaceURI)
    {
        return new ExtensionIterable(contents, namespaceURI, null);
    }

    public Iterable<Extension> getExtensions(final QName name)
    {
        return new ExtensionIterable(contents, null, name);
    }

    public <N> N getDocumentation(final FragmentBuilder<N> builder)
    {
        // With no documentation set, the builder is left untouched and null comes back; otherwise
        // the stored events are replayed into it.
        if (documentation == null)
        {
            return null;
        }

        EventDriver.drive(documentation, builder);

        return builder.getNode();
    }

    public void setDocumentation(final Iterable<Event> doc)
    {
        documentation = doc;
    }

    public String getNamespaceURI(final String prefix)
    {
        // A prefix counts as locally bound only if its mapped value is non-null; otherwise the
        // parent is consulted.
        if (namespaces != null && namespaces.get(prefix) != null)
        {
            return namespaces.get(prefix);
        }

        else if (getParent() instanceof NamespaceContext)
        {
            return ((NamespaceContext) getParent()).getNamespaceURI(prefix);
        }

        return null;
    }

    public String getPrefix(final String namespace)
    {
        if (namespace == null)
        {
            return null;
        }

        // Local bindings are scanned first. Because they sit in a HashMap, when several local
        // prefixes map to the same namespace, which one is returned is not fixed.
        if (namespaces != null)
        {
            for (final Map.Entry<String, String> entry : namespaces.entrySet())
            {
                if (entry.getValue().equals(namespace))
                {
                    return entry.getKey();
                }
            }

        }

        // The local pass of getPrefixes finds nothing at this point, so any result here comes from
        // the parent's prefixes.
        final Iterator<String> prefixes = getPrefixes(namespace);

        if (prefixes != null && prefixes.hasNext())
        {
            return prefixes.next();
        }

        return null;
    }

    public Iterator<String> getPrefixes(final String namespace)
    {
        // A LinkedHashSet keeps local prefixes ahead of inherited ones and drops duplicates.
        final Set<String> prefixes = new LinkedHashSet<String>();

        if (namespaces != null)
        {
            for (final Map.Entry<String, String> entry : namespaces.entrySet())
            {
                if (entry.getValue().equals(namespace))
                {
                    prefixes.add(entry.getKey());
                }
            }
        }

        if (getParent() instanceof NamespaceContext)
        {
            final NamespaceContext parentContext = (NamespaceContext) getParent();

            // For example, if x is bound locally to B and the parent offers x and y for A,
            // getPrefixes(A) skips x, since it now resolves to B, and returns only y.
            final Iterator<String> prefixIterator = parentContext.getPrefixes(namespace);
            if (prefixIterator != null && prefixIterator.hasNext())
            {
                while (prefixIterator.hasNext())
                {
                    final String prefix = prefixIterator.next();
                    // skip prefixes rebound locally to another namespace, and duplicates
                    if ((getNamespaceURI(prefix) != null && !getNamespaceURI(prefix).equals(namespace)) || prefixes.contains(prefix))
                    {
                        continue;
                    }

                    prefixes.add(prefix);
                }
            }
        }

        // Returns null rather than an empty iterator when nothing is found, which getPrefix checks
        // for.
        if (!prefixes.isEmpty())
        {
            return prefixes.iterator();
        }

        return null;
    }

    public void addBinding(final String prefix, final String namespace)
    {
        // Created lazily, so namespaces stays null until the first binding.
        if (namespaces == null)
        {
            namespaces = new HashMap<String, String>();
        }

        // Any second binding for the same prefix throws, even one that repeats the same namespace;
        // for example, binding m to A twice fails on the second call.
        if (namespaces.get(prefix) != null)
        {
            throw new BrilaRexException("Prefix " + prefix + " already bound to namespace " + namespaces.get(prefix) + " and cannot be rebound to " + namespace
                    + " in the same context");
        }

        namespaces.put(prefix, namespace);
    }

    private List<Contained> contents = new ArrayList<Contained>();
    private Map<String, String> namespaces;
    private Iterable<Event> documentation;

    /**
     * Validation does nothing here, and both validation getters return null instead of an
     * iterable, so callers must guard against null.
     */
    public void validate()
    {
    }

    public Iterable<WsdlException> getValidationWarnings()
    {
        return null;
    }

    public Iterable<WsdlException> getValidationErrors()
    {
        return null;
    }
}

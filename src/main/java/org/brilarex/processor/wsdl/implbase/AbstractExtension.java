/*
 * Keeps what an extension element was read with: its parent, its qualified name, its attribute map
 * and its required flag. render writes the start tag and each attribute, then whatever
 * renderContent adds, then the end tag. Subclasses override renderContent to add more, and they
 * fill warnings and errors themselves, so both getters return null until a subclass sets them.
 */
package org.brilarex.processor.wsdl.implbase;

import java.util.Collections;
import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.io.ContentHandler;
import org.brilarex.io.DtdAttributeKind;
import org.brilarex.io.FragmentBuilder;
import org.brilarex.wsdl.Contained;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.Module;
import org.brilarex.wsdl.exceptions.WsdlException;
import org.brilarex.wsdl.extension.Extensible;
import org.brilarex.wsdl.extension.Extension;

/**
 * Base of the extension elements: its element name, every attribute it was read with, and the
 * results of validate(), which subclasses set.
 */
public abstract class AbstractExtension implements Extension
{
    protected AbstractExtension(Container parent, QName name, Map<QName, String> attributes, boolean required)
    {
        this.parent = parent;
        this.name = name;
        // The attribute map is stored as given, not copied; AbstractExtensionBuilder's clear()
        // depends on this by starting a new map after each build.
        this.attributes = attributes;
        this.required = required;
    }

    public Container getParent()
    {
        return parent;
    }

    /**
     * Returns the parent itself if it is a Module, otherwise asks a Contained parent for its
     * module, otherwise returns null. A DummyContainer parent, for example, gives null.
     */
    public Module getModule()
    {
        if (parent instanceof Module)
        {
            return (Module)parent;
        }
        return (parent instanceof Contained) ? ((Contained)parent).getModule() : null;
    }

    public QName getElementQName()
    {
        return name;
    }

    public Iterable<QName> getAttributeNames()
    {
        // This is a read-only view of the live key set, so the names reflect any later change to
        // the map.
        return Collections.unmodifiableSet(attributes.keySet());
    }

    public String getAttributeValue(QName attributeName)
    {
        // Returns null for an attribute the element was not read with.
        return attributes.get(attributeName);
    }

    public boolean isRequired()
    {
        return required;
    }

    public Iterable<WsdlException> getValidationWarnings()
    {
        return warnings;
    }

    public Iterable<WsdlException> getValidationErrors()
    {
        return errors;
    }

    /**
     * The builder's node is read only after rendering, so for example an XmlWriter hands back its
     * Writer already flushed.
     */
    public <N> N renderAsXML(FragmentBuilder<N> builder)
    {
        render(builder);
        return builder.getNode();
    }

    /**
     * Writes the element with its attributes, then the content, then the end tag.
     */
    public void render(ContentHandler handler)
    {
        handler.startElement(name.getNamespaceURI(), name.getLocalPart(), name.getPrefix());
        // Attributes come out in the map's iteration order; with the HashMap that
        // AbstractExtensionBuilder fills, this is not document order.
        for (Map.Entry<QName, String> attribute : attributes.entrySet())
        {
            final QName att = attribute.getKey();
            handler.attribute(att.getNamespaceURI(), att.getLocalPart(), att.getPrefix(), attribute.getValue(), DtdAttributeKind.CDATA);
        }
        renderContent(handler);
        handler.endElement();
    }

    /**
     * Writes the child extensions of an Extensible one.
     */
    protected void renderContent(ContentHandler handler)
    {
        // A subclass that does not implement Extensible renders no content unless it overrides
        // this method.
        if (this instanceof Extensible)
        {
            for (Extension child : ((Extensible)this).getExtensions())
            {
                child.render(handler);
            }
        }
    }

    protected Iterable<WsdlException> warnings;
    protected Iterable<WsdlException> errors;
    private final Container parent;
    private final QName name;
    private final Map<QName, String> attributes;
    private final boolean required;
}

/*
 * Base of the WSDL 1.1 components: an element local name, an optional name QName, and children of
 * every kind held in the order addContent receives them. render writes the WSDL element through
 * open with the name/value pairs from getAttributes, then each child in turn, then the end tag.
 * select and getExtensions give filtered views of the same child list. name is not final so that
 * subclasses such as AbstractMessageReference can fill it in later.
 */
package org.brilarex.processor.wsdl.v11;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.io.ContentHandler;
import org.brilarex.processor.wsdl.implbase.ExtensionIterable;
import org.brilarex.processor.wsdl.implbase.Modifiable;
import org.brilarex.wsdl.Contained;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.components.Component;
import org.brilarex.wsdl.extension.Extensible;
import org.brilarex.wsdl.extension.Extension;

/**
 * Base of the WSDL 1.1 components: a named element that holds its children, components and
 * extensions alike, in document order.
 */
abstract class AbstractComponent extends WsdlElement implements Component, Extensible, Modifiable
{
    protected AbstractComponent(String prefix, Container parent, String element, QName name, Map<QName, String> attributes)
    {
        super(prefix, parent, attributes);
        this.element = element;
        this.name = name;
    }

    public QName getElementQName()
    {
        // A new QName is built on every call, combining the WSDL namespace, this element's local
        // name and the prefix given to the constructor.
        return new QName(WSDL_NS, element, prefix);
    }

    public QName getQName()
    {
        return name;
    }

    public String getName()
    {
        // Returns only the local part, so a name of {urn:x}StockQuote gives "StockQuote"; an
        // unnamed component gives null.
        return (name == null) ? null : name.getLocalPart();
    }

    public void addContent(Contained child)
    {
        contents.add(child);
    }

    public Iterable<Extension> getExtensions()
    {
        // Components among the children are skipped; only Extension children are listed.
        return new ExtensionIterable(contents, null, null);
    }

    public Iterable<Extension> getExtensions(String namespace)
    {
        return new ExtensionIterable(contents, namespace, null);
    }

    public Iterable<Extension> getExtensions(QName extensionName)
    {
        return new ExtensionIterable(contents, null, extensionName);
    }

    public void render(ContentHandler handler)
    {
        open(handler, element, getAttributes());
        // Children are rendered in the order they were added, with components and extensions
        // interleaved as read.
        for (Contained child : contents)
        {
            child.render(handler);
        }
        handler.endElement();
    }

    /**
     * The unqualified attributes as name, value pairs.
     */
    protected String[] getAttributes()
    {
        // Subclasses override this to add more pairs. A component named StockQuote gives {"name",
        // "StockQuote"}, and an unnamed one gives a null value.
        return new String[] {"name", getName()};
    }

    /**
     * The children of one kind, in document order.
     */
    protected <T> List<T> select(Class<T> kind)
    {
        // A new list is built on each call, so the caller may change it without affecting this
        // component's contents.
        final List<T> selected = new ArrayList<T>();
        for (Contained child : contents)
        {
            if (kind.isInstance(child))
            {
                selected.add(kind.cast(child));
            }
        }
        return selected;
    }

    protected final String element;
    /**
     * This field is left non-final so that a subclass can assign a name after construction when
     * the element had none.
     */
    protected QName name;
    private final List<Contained> contents = new ArrayList<Contained>();
}

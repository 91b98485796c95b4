/*
 * Holds an element that no builder understands, so that it can be written back.
 * IneffableExtensionBuilder supplies its name, attributes and namespace declarations as NAMESPACE
 * events, and text and children are added later through setText and addContent. When rendered, the
 * base class writes the start tag and attributes, and renderContent then writes the namespace
 * declarations, then the text, then the child extensions. validate does nothing, so warnings and
 * errors stay null.
 */
package org.brilarex.processor.wsdl.io;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.io.ContentHandler;
import org.brilarex.processor.wsdl.events.Event;
import org.brilarex.processor.wsdl.events.EventDriver;
import org.brilarex.processor.wsdl.implbase.AbstractExtension;
import org.brilarex.processor.wsdl.implbase.ExtensionIterable;
import org.brilarex.processor.wsdl.implbase.Modifiable;
import org.brilarex.processor.wsdl.implbase.TextModifiable;
import org.brilarex.wsdl.Contained;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.extension.Extensible;
import org.brilarex.wsdl.extension.Extension;

/**
 * An element of a namespace that no builder knows: its name, attributes, namespace declarations,
 * text and child elements, all rendered back. Nothing in it is checked.
 */
class IneffableExtension extends AbstractExtension implements Extensible, Modifiable, TextModifiable
{
    IneffableExtension(Container parent, QName name, Map<QName, String> attributes, List<Event> namespaces, boolean required)
    {
        super(parent, name, attributes, required);
        this.namespaces = namespaces;
    }

    /**
     * Each call replaces the previous text, so only the last text set is kept and rendered.
     */
    public void setText(String value)
    {
        text = value;
    }

    /**
     * Any Contained is kept, but only the Extensions among the children are listed by
     * getExtensions and rendered.
     */
    public void addContent(Contained child)
    {
        contents.add(child);
    }

    public Iterable<Extension> getExtensions()
    {
        return new ExtensionIterable(contents, null, null);
    }

    public Iterable<Extension> getExtensions(String namespace)
    {
        return new ExtensionIterable(contents, namespace, null);
    }

    public Iterable<Extension> getExtensions(QName name)
    {
        return new ExtensionIterable(contents, null, name);
    }

    public void validate()
    {
    }

    @Override
    protected void renderContent(ContentHandler handler)
    {
        // Namespace declarations are written after the attributes, while the start tag is still
        // open.
        EventDriver.drive(namespaces, handler);
        if (text != null)
        {
            // Any text is written before all of the child elements, however they were ordered when
            // read.
            handler.text(text);
        }
        super.renderContent(handler);
    }

    private final List<Event> namespaces;
    private final List<Contained> contents = new ArrayList<Contained>();
    private String text;
}

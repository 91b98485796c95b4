/*
 * Wraps the recorded event stream of one XML Schema written inside a WSDL 1.1 types section,
 * together with its target namespace and owning Definitions. render replays those events unchanged
 * to any ContentHandler, which is how Definitions writes the schema into its types element.
 */
package org.brilarex.processor.wsdl.v11;

import javax.xml.namespace.QName;

import org.brilarex.bridgekit.misc.UnaryIterable;
import org.brilarex.exceptions.PreCondition;
import org.brilarex.io.ContentHandler;
import org.brilarex.io.FragmentBuilder;
import org.brilarex.processor.wsdl.events.Event;
import org.brilarex.processor.wsdl.events.EventDriver;
import org.brilarex.processor.wsdl.events.EventSource;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.Module;
import org.brilarex.wsdl.v11.WSDL11Constants;

public class InlineSchema
    implements org.brilarex.wsdl.InlineSchema, EventSource, WSDL11Constants
{
    /**
     * All three arguments are required; the owning Definitions serves as both module and parent.
     */
    public InlineSchema(Definitions container, String ns, Iterable<Event> events)
    {
        wsdl = PreCondition.assertNotNull(container, "containing module");
        namespace = PreCondition.assertNotNull(ns, "target namespace");
        content = PreCondition.assertNotNull(events, "schema content");
    }

    public String getSchemaSystem()
    {
        return "http://www.w3.org/2001/XMLSchema";
    }

    public String getNamespace()
    {
        return namespace;
    }

    /**
     * An inline schema has no separate location, so this is null.
     */
    public String getLocation()
    {
        return null;
    }

    public Module getModule()
    {
        return wsdl;
    }

    public Container getParent()
    {
        return wsdl;
    }

    public <N> N renderAsXML(FragmentBuilder<N> builder)
    {
        render(builder);
        return builder.getNode();
    }

    public void render(ContentHandler handler)
    {
        EventDriver.drive(content, handler);
    }

    /**
     * Nothing is stored apart from the events, so no documentation node is ever built.
     */
    public <N> N getDocumentation(FragmentBuilder<N> builder)
    {
        return null;
    }

    public Iterable<QName> getExtensibilityAttributeNames()
    {
        return new UnaryIterable<QName>(null);
    }

    public String getExtensibilityAttributeValue(QName name)
    {
        return null;
    }

    /**
     * Exposes the same events that render replays, without copying them.
     */
    public Iterable<Event> getEvents()
    {
        return content;
    }

    private final Definitions wsdl;
    private final String namespace;
    private final Iterable<Event> content;
}

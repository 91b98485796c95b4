/*
 * Serves as the shared base for the WSDL 1.1 elements in this package. It keeps the prefix, parent
 * and attributes given at construction, plus documentation events set later. open writes a start
 * tag, plain attributes, extensibility attributes and the documentation, and leaves the children
 * and endElement to the caller.
 */
package org.brilarex.processor.wsdl.v11;

import java.util.Collections;
import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.bridgekit.misc.UnaryIterable;
import org.brilarex.io.ContentHandler;
import org.brilarex.io.DtdAttributeKind;
import org.brilarex.io.FragmentBuilder;
import org.brilarex.processor.wsdl.events.Event;
import org.brilarex.processor.wsdl.events.EventDriver;
import org.brilarex.processor.wsdl.implbase.Documentable;
import org.brilarex.wsdl.Contained;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.Module;

/**
 * Base of the elements that DefinitionsBuilder creates: parent, WSDL prefix, extensibility
 * attributes (null when there are none) and documentation.
 */
abstract class WsdlElement implements Contained, Documentable
{
    protected WsdlElement(String prefix, Container parent, Map<QName, String> attributes)
    {
        this.prefix = prefix;
        this.parent = parent;
        this.extAtts = attributes;
    }

    public Container getParent()
    {
        return parent;
    }

    public Module getModule()
    {
        // Walks up one parent at a time until it reaches a Module. A parent that is neither a
        // Module nor Contained throws ClassCastException.
        return (parent instanceof Module) ? (Module)parent : ((Contained)parent).getModule();
    }

    public <N> N renderAsXML(FragmentBuilder<N> builder)
    {
        // This compiles because a FragmentBuilder is a ContentHandler, so render fills the builder
        // before its node is read.
        render(builder);
        return builder.getNode();
    }

    public <N> N getDocumentation(FragmentBuilder<N> builder)
    {
        // With no documentation set, the builder is left untouched.
        if (documentation == null)
        {
            return null;
        }

        EventDriver.drive(documentation, builder);
        return builder.getNode();
    }

    public void setDocumentation(Iterable<Event> doc)
    {
        documentation = doc;
    }

    public Iterable<QName> getExtensibilityAttributeNames()
    {
        // When attributes exist, the key set is wrapped read-only, so callers cannot remove
        // attributes through it.
        return (extAtts == null) ? new UnaryIterable<QName>(null) : Collections.unmodifiableSet(extAtts.keySet());
    }

    public String getExtensibilityAttributeValue(QName name)
    {
        return (extAtts == null) ? null : extAtts.get(name);
    }

    /**
     * Writes the start tag of the WSDL element, its unqualified attributes given as name, value
     * pairs (a null value is left out), its extensibility attributes and its documentation.
     */
    protected void open(ContentHandler handler, String element, String... attributes)
    {
        handler.startElement(WSDL_NS, element, prefix);
        // Steps through name and value pairs two at a time; an odd count fails on the last name.
        // For example, "name", "p", "type", null writes only name=p.
        for (int i = 0; i < attributes.length; i += 2)
        {
            if (attributes[i + 1] != null)
            {
                handler.attribute("", attributes[i], "", attributes[i + 1], DtdAttributeKind.CDATA);
            }
        }

        if (extAtts != null)
        {
            for (Map.Entry<QName, String> att : extAtts.entrySet())
            {
                final QName name = att.getKey();
                // Each extensibility attribute keeps its own namespace URI and prefix, in the
                // map's iteration order.
                handler.attribute(name.getNamespaceURI(), name.getLocalPart(), name.getPrefix(), att.getValue(), DtdAttributeKind.CDATA);
            }
        }

        if (documentation != null)
        {
            // The documentation is replayed right after the attributes, so it becomes the first
            // child of the element.
            EventDriver.drive(documentation, handler);
        }
    }

    /**
     * A QName-valued attribute as prefix:local, or null for null.
     */
    protected static String prefixed(QName name)
    {
        if (name == null)
        {
            return null;
        }
        // For example, prefix tns with local part Order gives tns:Order, and an empty prefix gives
        // Order alone.
        return name.getPrefix().isEmpty() ? name.getLocalPart() : name.getPrefix() + ":" + name.getLocalPart();
    }

    protected static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
    /**
     * Used by open as the element prefix, and passed on by Message to each of its parts.
     */
    protected final String prefix;
    private final Container parent;
    private final Map<QName, String> extAtts;
    private Iterable<Event> documentation;
}

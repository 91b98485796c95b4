/*
 * Models a WSDL 1.1 message element and the parts it owns. addPart appends parts in call order to
 * a list that getParts exposes read-only. render writes the message start tag, then each part as
 * an empty part element, then the end tag. MessagePart is an inner class so that it can take the
 * message's prefix and parent.
 */
package org.brilarex.processor.wsdl.v11;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.io.ContentHandler;
import org.brilarex.wsdl.v11.MessageDefinition;

/**
 * WSDL 1.1 message. It is not a Container: DefinitionsBuilder adds its parts through addPart.
 */
class Message extends WsdlElement implements MessageDefinition
{
    Message(Definitions module, String prefix, QName name, Map<QName, String> attributes)
    {
        // The module serves as the Container passed to WsdlElement, because a message is not
        // itself a Container.
        super(prefix, module, attributes);
        this.name = name;
    }

    public String getName()
    {
        return name.getLocalPart();
    }

    public Iterable<Part> getParts()
    {
        // The wrapper is a read-only view, so parts added by later addPart calls still appear
        // through it.
        return Collections.unmodifiableList(parts);
    }

    /**
     * reference names an element, or a type when typed is true.
     */
    void addPart(String partName, QName reference, boolean typed, Map<QName, String> attributes)
    {
        parts.add(new MessagePart(partName, reference, typed, attributes));
    }

    public void render(ContentHandler handler)
    {
        open(handler, "message", "name", getName());
        // The cast below holds because addPart is the only code that fills parts, and it adds only
        // MessagePart objects.
        for (Part part : parts)
        {
            ((MessagePart)part).render(handler);
        }
        handler.endElement();
    }

    /**
     * A part of a message. Its parent is the message's module, the nearest Container.
     */
    class MessagePart extends WsdlElement implements MessageDefinition.Part
    {
        MessagePart(String partName, QName reference, boolean typed, Map<QName, String> attributes)
        {
            super(Message.this.prefix, Message.this.getParent(), attributes);
            this.partName = partName;
            this.reference = reference;
            this.typed = typed;
        }

        public String getName()
        {
            return partName;
        }

        public QName getReference()
        {
            return reference;
        }

        public boolean isTyped()
        {
            return typed;
        }

        public void render(ContentHandler handler)
        {
            // When typed is true the reference is written as type, otherwise as element. For
            // example, a part named p with reference xsd:string and typed true gives name=p
            // type=xsd:string.
            open(handler, "part", "name", partName, typed ? "type" : "element", prefixed(reference));
            handler.endElement();
        }

        private final String partName;
        private final QName reference;
        private final boolean typed;
    }

    private final QName name;
    private final List<Part> parts = new ArrayList<Part>();
}

/*
 * Replays each event in order by switching on its kind, casting it to the nested class that holds
 * the data, and calling the handler method of the same name. All five EventKind values are
 * handled, and attributes are always replayed as CDATA.
 */
package org.brilarex.processor.wsdl.events;

import org.brilarex.io.ContentHandler;
import org.brilarex.io.DtdAttributeKind;

/**
 * Replays recorded events into a ContentHandler.
 */
public final class EventDriver
{
    private EventDriver()
    {
    }

    /**
     * An event whose kind does not match its class, such as a ValueEvent tagged NAMESPACE, fails
     * the cast with a ClassCastException.
     */
    public static void drive(Iterable<Event> events, ContentHandler handler)
    {
        for (Event e : events)
        {
            switch (e.kind)
            {
                case START_ELEMENT:
                    final Event.QNameEvent start = (Event.QNameEvent)e;
                    handler.startElement(start.namespace, start.name, start.prefix);
                    break;
                case END_ELEMENT:
                    handler.endElement();
                    break;
                case NAMESPACE:
                    final Event.NameValueEvent ns = (Event.NameValueEvent)e;
                    handler.namespace(ns.name, ns.value);
                    break;
                case ATTRIBUTE:
                    final Event.AttributeEvent att = (Event.AttributeEvent)e;
                    handler.attribute(att.namespace, att.name, att.prefix, att.value, DtdAttributeKind.CDATA);
                    break;
                case TEXT:
                    handler.text(((Event.ValueEvent)e).value);
                    break;
            }
        }
    }
}

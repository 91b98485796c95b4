package org.brilarex.processor.wsdl.v11;

import java.util.List;

import org.brilarex.io.ContentHandler;
import org.brilarex.processor.wsdl.events.Event;
import org.brilarex.processor.wsdl.events.EventDriver;
import org.brilarex.processor.wsdl.events.EventKind;
import org.brilarex.processor.wsdl.events.EventSource;

/**
 * A schema in the types section that holds only xs:import. It is held as recorded events and
 * replayed on render; namespace and location are those of its first import.
 */
class SchemaImport extends WsdlElement implements org.brilarex.wsdl.SchemaImport, EventSource
{
    SchemaImport(Definitions module, List<Event> events)
    {
        super(module.getPrefixForWSDLNamespace(), module, null);
        content = events;
    }

    public String getSchemaSystem()
    {
        return "http://www.w3.org/2001/XMLSchema";
    }

    public String getNamespace()
    {
        return getImportAttribute("namespace");
    }

    public String getLocation()
    {
        return getImportAttribute("schemaLocation");
    }

    public boolean isDirectImport()
    {
        return false;
    }

    /**
     * Emits only the schema events. The enclosing types element is written by Definitions.render.
     */
    public void render(ContentHandler handler)
    {
        EventDriver.drive(content, handler);
    }

    public Iterable<Event> getEvents()
    {
        return content;
    }

    /**
     * The attribute of the first xs:import, or null when it has none.
     */
    private String getImportAttribute(String name)
    {
        boolean inImport = false;
        for (Event e : content)
        {
            if (e.kind == EventKind.START_ELEMENT)
            {
                if (inImport)
                {
                    return null;
                }
                inImport = ((Event.QNameEvent)e).name.equals("import");
            }
            else if (inImport && (e.kind == EventKind.ATTRIBUTE) && ((Event.AttributeEvent)e).name.equals(name))
            {
                return ((Event.AttributeEvent)e).value;
            }
        }
        return null;
    }

    private final List<Event> content;
}

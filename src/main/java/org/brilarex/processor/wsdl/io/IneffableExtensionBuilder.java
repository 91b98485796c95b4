package org.brilarex.processor.wsdl.io;

import java.util.ArrayList;
import java.util.List;

import org.brilarex.exceptions.BrilaRexException;
import org.brilarex.processor.wsdl.events.Event;
import org.brilarex.processor.wsdl.events.EventKind;
import org.brilarex.wsdl.extension.Extension;

/**
 * Builds the elements of any namespace that has no builder of its own, keeping them as they were
 * read so that they render back unchanged.
 */
public class IneffableExtensionBuilder extends AbstractExtensionBuilder
{
    public IneffableExtensionBuilder(String wsdlNamespace)
    {
        super(wsdlNamespace);
    }

    @Override
    public void namespace(String prefix, String namespaceURI) throws BrilaRexException
    {
        namespaces.add(new Event.NameValueEvent(EventKind.NAMESPACE, prefix, namespaceURI));
    }

    public Extension finishAndReset()
    {
        final Extension e = new IneffableExtension(parent, extensionName, attributes, namespaces, isRequired);
        namespaces = new ArrayList<Event>();
        clear();
        return e;
    }

    /**
     * Serves whatever namespace it is handed, so it names none.
     */
    public String getExtensionNamespace()
    {
        return null;
    }

    private List<Event> namespaces = new ArrayList<Event>();
}

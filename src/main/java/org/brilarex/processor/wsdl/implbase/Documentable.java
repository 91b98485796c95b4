package org.brilarex.processor.wsdl.implbase;

import org.brilarex.processor.wsdl.events.Event;

/**
 * Takes the events of its wsdl:documentation element while a module is built.
 */
public interface Documentable
{
    void setDocumentation(Iterable<Event> documentation);
}

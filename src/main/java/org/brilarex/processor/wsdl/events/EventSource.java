package org.brilarex.processor.wsdl.events;

/**
 * Content held as recorded events.
 */
public interface EventSource
{
    Iterable<Event> getEvents();
}

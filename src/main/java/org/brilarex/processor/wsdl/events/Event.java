/*
 * Each Event is an immutable record of one XML event, tagged with an EventKind that tells
 * EventDriver which nested class to cast it to. The pairs EventDriver expects are QNameEvent with
 * START_ELEMENT, AttributeEvent with ATTRIBUTE, NameValueEvent with NAMESPACE, ValueEvent with
 * TEXT, and EndEvent with END_ELEMENT.
 */
package org.brilarex.processor.wsdl.events;

/**
 * One recorded XML event; the nested classes carry its data.
 */
public abstract class Event
{
    protected Event(EventKind kind)
    {
        this.kind = kind;
    }

    /**
     * EventDriver switches on this field and casts the event accordingly, so the kind must match
     * the class carrying the data.
     */
    public final EventKind kind;

    /**
     * The constructor sets the kind to ATTRIBUTE, so an AttributeEvent can never carry the wrong
     * kind.
     */
    public static class AttributeEvent extends Event
    {
        public AttributeEvent(String namespace, String name, String prefix, String value)
        {
            super(EventKind.ATTRIBUTE);
            this.namespace = namespace;
            this.name = name;
            this.prefix = prefix;
            this.value = value;
        }

        public final String namespace;
        public final String name;
        public final String prefix;
        public final String value;
    }

    /**
     * A namespace declaration: name is the prefix, value the namespace.
     */
    public static class NameValueEvent extends Event
    {
        /**
         * Any kind can be given here, but EventDriver casts to this class only for NAMESPACE.
         */
        public NameValueEvent(EventKind kind, String name, String value)
        {
            super(kind);
            this.name = name;
            this.value = value;
        }

        public final String name;
        public final String value;
    }

    /**
     * A start tag.
     */
    public static class QNameEvent extends Event
    {
        public QNameEvent(String namespace, String name, String prefix)
        {
            super(EventKind.START_ELEMENT);
            this.namespace = namespace;
            this.name = name;
            this.prefix = prefix;
        }

        public final String namespace;
        public final String name;
        public final String prefix;
    }

    public static class ValueEvent extends Event
    {
        /**
         * EventDriver reads this class only for TEXT events.
         */
        public ValueEvent(EventKind kind, String value)
        {
            super(kind);
            this.value = value;
        }

        public final String value;
    }

    public static class EndEvent extends Event
    {
        /**
         * Only END_ELEMENT is replayed from this class, and it needs no data beyond its kind.
         */
        public EndEvent(EventKind kind)
        {
            super(kind);
        }
    }
}

package org.brilarex.processor.wsdl.events;

/**
 * Where DefinitionsBuilder stands in a WSDL 1.1 document.
 */
public enum State
{
    MODULE, DOCUMENTATION, TYPES, TYPES_DOCUMENTATION, REFERENCE, MESSAGE, MESSAGE_PART, INTERFACE, BINDING, SERVICE, EXTENSION
}

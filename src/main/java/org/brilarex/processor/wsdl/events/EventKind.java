/*
 * The five kinds of recorded event that EventDriver can replay.
 */
package org.brilarex.processor.wsdl.events;

public enum EventKind
{
    START_ELEMENT, END_ELEMENT, NAMESPACE, ATTRIBUTE, TEXT
}

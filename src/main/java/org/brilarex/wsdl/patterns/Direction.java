package org.brilarex.wsdl.patterns;

/**
 * The direction of a message reference, either IN or OUT.
 */
public enum Direction
{
    IN, OUT
}

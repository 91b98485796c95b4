package org.brilarex.wsdl;

/**
 * Marks what can hold Contained children.
 */
public interface Container
{
}

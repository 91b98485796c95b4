package org.brilarex.wsdl;

/**
 * A schema held in the module itself.
 */
public interface InlineSchema extends TypesReference
{
}

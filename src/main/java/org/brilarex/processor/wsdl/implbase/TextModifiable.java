package org.brilarex.processor.wsdl.implbase;

/**
 * Takes the text content of its element while a module is built.
 */
public interface TextModifiable
{
    void setText(String text);
}

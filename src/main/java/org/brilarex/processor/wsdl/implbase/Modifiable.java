package org.brilarex.processor.wsdl.implbase;

import org.brilarex.wsdl.Contained;

/**
 * Takes children while a module is built.
 */
public interface Modifiable
{
    void addContent(Contained content);
}

package org.brilarex.processor.wsdl;

/**
 * A module reference whose target may arrive later; it calls its listeners back then.
 */
public interface ModuleResolvable
{
    void addResolutionListener(ResolutionListener listener);
}

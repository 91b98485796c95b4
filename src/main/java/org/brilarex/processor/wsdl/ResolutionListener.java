package org.brilarex.processor.wsdl;

import org.brilarex.wsdl.Module;
import org.brilarex.wsdl.ModuleReference;

/**
 * Told when a module reference's target module has been loaded.
 */
public interface ResolutionListener
{
    void resolved(ModuleReference reference, Module module);
}

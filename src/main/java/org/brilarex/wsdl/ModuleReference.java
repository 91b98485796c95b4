package org.brilarex.wsdl;

/**
 * A reference from one module to another; the target is null until it is loaded.
 */
public interface ModuleReference extends Contained
{
    Module getTargetModule();
}

package org.brilarex.wsdl;

/**
 * The caller's cache of loaded modules, handed to a module through setModuleCache.
 */
public interface ModuleCache
{
}

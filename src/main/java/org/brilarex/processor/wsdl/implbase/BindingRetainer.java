package org.brilarex.processor.wsdl.implbase;

import javax.xml.namespace.NamespaceContext;

/**
 * A namespace context that takes its own prefix bindings.
 */
public interface BindingRetainer extends NamespaceContext
{
    void addBinding(String prefix, String namespace);
}

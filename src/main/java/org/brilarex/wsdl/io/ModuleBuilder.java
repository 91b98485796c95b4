/*
 * Receives a document's events as a ContentHandler and builds a Module from them. It also accepts
 * extension builders keyed by WSDL and extension namespace, and message exchange patterns given as
 * sequences of directions.
 */
package org.brilarex.wsdl.io;

import org.brilarex.io.ContentHandler;
import org.brilarex.wsdl.Module;
import org.brilarex.wsdl.extension.ExtensionBuilder;
import org.brilarex.wsdl.patterns.Direction;

/**
 * Builds a module from a document's events.
 */
public interface ModuleBuilder extends ContentHandler
{
    ModuleBuilder newBuilder();

    Module getModule();

    void reset();

    void registerExtensionBuilder(String wsdlNS, String extensionNS, ExtensionBuilder builder);

    void registerMessageExchangePattern(String nameURI, String faultPolicyURI, Iterable<Direction> pattern);
}

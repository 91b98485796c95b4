package org.brilarex.wsdl.extension;

import org.brilarex.io.ContentHandler;

/**
 * Builds the extension elements of one namespace from their events.
 */
public interface ExtensionBuilder extends ContentHandler
{
    String getExtensionNamespace();

    /**
     * Sets the component that will hold the next extension.
     */
    void setContext(Extensible parent);

    /**
     * Returns the extension built from the events so far and readies the builder for the next.
     */
    Extension finishAndReset();
}

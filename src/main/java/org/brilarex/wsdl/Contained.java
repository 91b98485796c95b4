package org.brilarex.wsdl;

import org.brilarex.io.ContentHandler;
import org.brilarex.io.FragmentBuilder;

/**
 * A part of a WSDL module, held by a container.
 */
public interface Contained
{
    Container getParent();

    Module getModule();

    void render(ContentHandler handler);

    <N> N renderAsXML(FragmentBuilder<N> builder);
}

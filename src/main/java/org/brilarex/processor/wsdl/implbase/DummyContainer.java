package org.brilarex.processor.wsdl.implbase;

import org.brilarex.io.ContentHandler;
import org.brilarex.io.FragmentBuilder;
import org.brilarex.wsdl.Contained;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.Module;

/**
 * Stands on the builder's ancestor stack for an element that holds no children. It is not
 * Modifiable, so nothing is added to it, and it renders nothing.
 */
public class DummyContainer implements Container, Contained
{
    public Container getParent()
    {
        return null;
    }

    public Module getModule()
    {
        return null;
    }

    public void render(ContentHandler handler)
    {
    }

    public <N> N renderAsXML(FragmentBuilder<N> builder)
    {
        return null;
    }
}

// Stand-in for the outside XML library (not served by any registry): only the members this project calls.
package org.brilarex.bridgekit.names;

import java.util.Objects;

import org.brilarex.names.NamespaceBinding;

/**
 * A prefix bound to a namespace; equal by value.
 */
public class DefaultNamespaceBinding implements NamespaceBinding
{
    public DefaultNamespaceBinding(String prefix, String namespaceURI)
    {
        this.prefix = prefix;
        this.namespaceURI = namespaceURI;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public String getNamespaceURI()
    {
        return namespaceURI;
    }

    @Override
    public boolean equals(Object other)
    {
        return (other instanceof NamespaceBinding) && Objects.equals(prefix, ((NamespaceBinding)other).getPrefix())
            && Objects.equals(namespaceURI, ((NamespaceBinding)other).getNamespaceURI());
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(prefix, namespaceURI);
    }

    private final String prefix;
    private final String namespaceURI;
}

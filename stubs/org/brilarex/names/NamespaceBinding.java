// Stand-in for the outside XML library (not served by any registry): only the members this project calls.
package org.brilarex.names;

public interface NamespaceBinding
{
    String getPrefix();

    String getNamespaceURI();
}

// Stand-in for the outside XML library (not served by any registry): only the members this project calls.
package org.brilarex.io;

/**
 * A ContentHandler that builds a node of type N from the events it receives.
 */
public interface FragmentBuilder<N> extends ContentHandler
{
    N getNode();
}

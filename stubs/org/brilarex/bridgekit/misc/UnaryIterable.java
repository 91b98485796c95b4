// Stand-in for the outside XML library (not served by any registry): only the members this project calls.
package org.brilarex.bridgekit.misc;

import java.util.Collections;
import java.util.Iterator;

/**
 * Iterates its one item; a null item gives an empty iterable.
 */
public class UnaryIterable<T> implements Iterable<T>
{
    public UnaryIterable(T item)
    {
        this.item = item;
    }

    public Iterator<T> iterator()
    {
        return (item == null) ? Collections.<T>emptyIterator() : Collections.singleton(item).iterator();
    }

    private final T item;
}

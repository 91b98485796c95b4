/*
 * Picks types references by class: the IMPORT selector keeps SchemaImport instances, and INLINE
 * keeps InlineSchema instances. Each call to iterator() scans the references again into a new
 * list, so the next iteration sees changes to the underlying iterable. Removing through the
 * iterator changes only that copy.
 */
package org.brilarex.processor.wsdl.filters;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.brilarex.wsdl.InlineSchema;
import org.brilarex.wsdl.SchemaImport;
import org.brilarex.wsdl.TypesReference;

/**
 * The schema imports or the inline schemas among a module's types references.
 */
public class SchemaIterable implements Iterable<TypesReference>
{
    public enum Selector
    {
        IMPORT, INLINE
    }

    public SchemaIterable(Selector selector, Iterable<TypesReference> references)
    {
        this.selector = selector;
        this.references = references;
    }

    public Iterator<TypesReference> iterator()
    {
        // Every selector other than IMPORT, which means INLINE, selects InlineSchema.
        final Class<?> kind = (selector == Selector.IMPORT) ? SchemaImport.class : InlineSchema.class;
        final List<TypesReference> selected = new ArrayList<TypesReference>();
        for (TypesReference reference : references)
        {
            // Subclasses also match, and a null reference never does, because isInstance(null) is
            // false.
            if (kind.isInstance(reference))
            {
                selected.add(reference);
            }
        }
        return selected.iterator();
    }

    private final Selector selector;
    private final Iterable<TypesReference> references;
}

package org.brilarex.processor.wsdl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;

import org.brilarex.names.NamespaceBinding;
import org.brilarex.wsdl.Contained;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.Module;

public final class Utilities
{
    private Utilities()
    {
    }

    /**
     * Splits a whitespace-separated list. A null value gives an empty list, never null.
     */
    public static Iterable<String> tokenize(String value)
    {
        List<String> tokens = new ArrayList<String>();
        if (value != null)
        {
            for (String token : value.trim().split("\\s+"))
            {
                if (!token.isEmpty())
                {
                    tokens.add(token);
                }
            }
        }
        return Collections.unmodifiableList(tokens);
    }

    /**
     * Resolves a prefixed name against the nearest NamespaceContext that binds its prefix, walking
     * up from context, else against the module's namespace bindings. "Foo" and ":Foo" both use the
     * default prefix "". A null name gives null.
     */
    public static QName resolveQName(String prefixed, Container context)
    {
        if (prefixed == null)
        {
            return null;
        }

        final int colonpos = prefixed.indexOf(':');
        final String prefix = (colonpos < 1) ? "" : prefixed.substring(0, colonpos);
        final String local = prefixed.substring(colonpos + 1);

        String uri = null;
        Module module = null;
        Container current = context;
        while ((uri == null) && (current != null))
        {
            if (current instanceof NamespaceContext)
            {
                uri = ((NamespaceContext)current).getNamespaceURI(prefix);
            }
            if (current instanceof Module)
            {
                module = (Module)current;
            }
            current = (current instanceof Contained) ? ((Contained)current).getParent() : null;
        }

        if ((uri == null) && (module != null))
        {
            for (NamespaceBinding binding : module.getNamespaceBindings())
            {
                if ((uri == null) && prefix.equals(binding.getPrefix()))
                {
                    uri = binding.getNamespaceURI();
                }
            }
        }

        return new QName(uri, local, prefix);
    }
}

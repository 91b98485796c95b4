/*
 * Models a SOAP 1.1 header or headerfault element, told apart by isFault, that is also a container
 * and a namespace context. Children are appended in order to one list, and the getExtensions
 * variants wrap that list with a namespace or element-name filter. Prefix bindings from addBinding
 * go into a lazily made map. Lookups consult this map first and then the parent when it is itself
 * a NamespaceContext.
 */
package org.brilarex.processor.wsdl.v11.soap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;

import org.brilarex.exceptions.BrilaRexException;
import org.brilarex.exceptions.PreCondition;
import org.brilarex.processor.wsdl.implbase.BindingRetainer;
import org.brilarex.processor.wsdl.implbase.ExtensionIterable;
import org.brilarex.processor.wsdl.implbase.Modifiable;
import org.brilarex.wsdl.Contained;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.extension.Extensible;
import org.brilarex.wsdl.extension.Extension;

class Soap11Header extends AbstractEncodable11Extension implements org.brilarex.wsdl.v11.soap.Soap11Header, Extensible, Modifiable, BindingRetainer
{
    Soap11Header(Container parent, QName name, String use, Iterable<String> enc, String ns, String part, QName mess, Map<QName, String> atts, boolean req,
            boolean fault)
    {
        super(parent, name, use, enc, ns, atts, req);
        this.isFault = fault;
        // Only part is checked for null here; message is stored as passed.
        this.part = PreCondition.assertNotNull(part, "part");
        this.message = mess;
    }

    public boolean isFault()
    {
        return isFault;
    }

    public QName getMessage()
    {
        return message;
    }

    public String getPart()
    {
        return part;
    }

    public void addContent(Contained child)
    {
        this.contents.add(child);
    }

    public Iterable<Contained> getContents()
    {
        return contents;
    }

    public Iterable<Extension> getExtensions()
    {
        return new ExtensionIterable(contents, null, null);
    }

    public Iterable<Extension> getExtensions(String namespace)
    {
        return new ExtensionIterable(contents, namespace, null);
    }

    public Iterable<Extension> getExtensions(QName name)
    {
        return new ExtensionIterable(contents, null, name);
    }

    /**
     * A prefix bound here shadows the same prefix on the parent. Null results when neither this
     * map nor a NamespaceContext parent knows the prefix.
     */
    public String getNamespaceURI(String prefix)
    {

        if (namespaces != null && namespaces.get(prefix) != null)
        {
            return namespaces.get(prefix);
        }

        if (this.getParent() instanceof NamespaceContext)
        {
            return ((NamespaceContext) getParent()).getNamespaceURI(prefix);
        }

        return null;
    }

    /**
     * Local bindings are searched first. If none matches, the first prefix from getPrefixes is
     * taken, and at that point it can only be an inherited one.
     */
    public String getPrefix(String namespaceURI)
    {
        if (namespaceURI == null)
        {
            return null;

        }

        if (namespaces != null)
        {
            for (Map.Entry<String, String> entry : namespaces.entrySet())
            {
                if (entry.getValue().equals(namespaceURI))
                {
                    return entry.getKey();
                }
            }
        }

        Iterator<String> prefixes = this.getPrefixes(namespaceURI);
        if (prefixes != null && prefixes.hasNext())
            return prefixes.next();

        return null;
    }

    /**
     * Collects local prefixes for the URI, then adds the parent's unless this element rebinds them
     * or they are already present. Example: the parent maps p and q to urn:a and this element
     * binds q to urn:b; getPrefixes("urn:a") yields only p.
     */
    public Iterator<String> getPrefixes(String namespaceURI)
    {
        // LinkedHashSet keeps local prefixes ahead of inherited ones and drops duplicates.
        Set<String> prefixes = new LinkedHashSet<String>();

        if (namespaces != null)
        {
            for (Map.Entry<String, String> entry : namespaces.entrySet())
            {
                if (entry.getValue().equals(namespaceURI))
                {
                    prefixes.add(entry.getKey());
                }
            }
        }

        if (this.getParent() instanceof NamespaceContext)
        {
            NamespaceContext parentContext = (NamespaceContext) this.getParent();
            Iterator<String> prefixIterator = parentContext.getPrefixes(namespaceURI);

            if (prefixIterator != null && prefixIterator.hasNext())
            {
                while (prefixIterator.hasNext())
                {
                    String prefix = prefixIterator.next();
                    // A parent prefix is skipped when this element resolves it to a different
                    // namespace, since here it no longer names the requested URI, or when it is
                    // already collected.
                    if (!((this.getNamespaceURI(prefix) != null && !this.getNamespaceURI(prefix).equals(namespaceURI)) || prefixes.contains(prefix)))
                    {
                        prefixes.add(prefix);
                    }
                }
            }
        }

        // An empty result gives null rather than an empty iterator, which getPrefix checks for.
        if (!prefixes.isEmpty())
            return prefixes.iterator();

        return null;
    }

    /**
     * Binds a prefix in this element's own scope, making the map on first use. Binding the same
     * prefix twice here throws, even to the same namespace, but a prefix bound only on the parent
     * may be shadowed.
     */
    public void addBinding(String prefix, String namespace)
    {
        if (namespaces == null)
            namespaces = new HashMap<String, String>();

        if (namespaces.get(prefix) == null)
        {
            namespaces.put(prefix, namespace);
        }
        else
        {
            throw new BrilaRexException("Prefix " + prefix + " already bound to namespace " + namespaces.get(prefix) + " and cannot be rebound to "
                    + namespace + " in the same context");
        }
    }

    private final boolean isFault;
    private final String part;
    private final QName message;
    /**
     * Children in the order addContent received them; getContents returns this list itself.
     */
    private List<Contained> contents = new ArrayList<Contained>();
    /**
     * Null until the first addBinding; each reader checks for null first.
     */
    private Map<String, String> namespaces;
}

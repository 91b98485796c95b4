/*
 * Holds the in-memory model of one WSDL 1.1 definitions document and writes it back out as XML.
 * The constructor fixes the target namespace and the declared prefixes. addContent,
 * addTypesReference, addImport and setDocumentation then fill the model, and disambiguateImport
 * later turns each pending ambiguous import into either a WSDL import or a schema import. Modules
 * reached by WSDL imports collect in the imported list, either at once or later through the
 * resolved callback, and the recursive lookups walk that list. render replays the whole model to a
 * ContentHandler in WSDL 1.1 element order.
 */
package org.brilarex.processor.wsdl.v11;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.brilarex.bridgekit.misc.UnaryIterable;
import org.brilarex.bridgekit.names.DefaultNamespaceBinding;
import org.brilarex.exceptions.BrilaRexException;
import org.brilarex.exceptions.PreCondition;
import org.brilarex.io.ContentHandler;
import org.brilarex.io.DtdAttributeKind;
import org.brilarex.io.FragmentBuilder;
import org.brilarex.names.NamespaceBinding;
import org.brilarex.processor.wsdl.ModuleResolvable;
import org.brilarex.processor.wsdl.ResolutionListener;
import org.brilarex.processor.wsdl.events.Event;
import org.brilarex.processor.wsdl.events.EventDriver;
import org.brilarex.processor.wsdl.filters.SchemaIterable;
import org.brilarex.processor.wsdl.implbase.BindingRetainer;
import org.brilarex.processor.wsdl.implbase.Documentable;
import org.brilarex.processor.wsdl.implbase.ExtensionIterable;
import org.brilarex.processor.wsdl.implbase.Modifiable;
import org.brilarex.wsdl.Contained;
import org.brilarex.wsdl.Module;
import org.brilarex.wsdl.ModuleCache;
import org.brilarex.wsdl.ModuleReference;
import org.brilarex.wsdl.TypesReference;
import org.brilarex.wsdl.components.Interface;
import org.brilarex.wsdl.exceptions.WsdlException;
import org.brilarex.wsdl.extension.Extension;
import org.brilarex.wsdl.v11.AmbiguousImport;
import org.brilarex.wsdl.v11.MessageDefinition;

/**
 * Also a ResolutionListener, so a WSDL import whose target module loads later is added to the
 * imported modules through resolved.
 */
class Definitions
    implements org.brilarex.wsdl.v11.Definitions, Modifiable, Documentable, ResolutionListener, BindingRetainer
{
    /**
     * Set by setModuleCache and only handed back by getModuleCache; nothing else in this class
     * reads it.
     */
    private ModuleCache cache;

    public Definitions(String targetNamespace, String nameAttribute, URI documentURI, String prefix,
                       Map<String, String> nss, Map<QName, String> attributes)
    {
        tns = PreCondition.assertNotNull(targetNamespace);
        name = nameAttribute;
        uri = documentURI;
        wsdlPrefix = PreCondition.assertNotNull(prefix, "prefix");
        extAtts = attributes;

        // Validation/Set up
        PreCondition.assertNotNull(nss, "namespace bindings");

        String tnsp = null;

        for (Map.Entry<String, String> binding : nss.entrySet())
        {
            namespaceBindings.add(new DefaultNamespaceBinding(binding.getKey(), binding.getValue()));
    
            // The map value is dereferenced here, so every value in nss must be non-null.
            if (binding.getValue().equals(targetNamespace))
                tnsp = binding.getKey();
        }

        tnsPrefix = PreCondition.assertNotNull(tnsp, "URI (" + targetNamespace
                                               + ") specified by targetNamespace attribute not bound to a prefix.");
    }

    /**
     * Read-only view over the live set, so bindings added later through addNamespaceBinding show
     * up in it.
     */
    public Iterable<NamespaceBinding> getNamespaceBindings()
    {
        return Collections.unmodifiableCollection(namespaceBindings);
    }

    /**
     * Scans the declared bindings, not the map filled by addBinding. When several prefixes share a
     * URI, which one comes back depends on HashSet order. Returns null if the URI is not declared.
     */
    public String getPrefixForNamespace(String namespace)
    {
        for (NamespaceBinding binding : namespaceBindings)
        {
            if (namespace.equals(binding.getNamespaceURI()))
            {
                return binding.getPrefix();
            }
        }

        return null;
    }

    public String getPrefixForWSDLNamespace()
    {
        return wsdlPrefix;
    }

    /**
     * Reverse lookup over the same declared bindings; returns null when the prefix is not
     * declared.
     */
    public String getNamespaceForPrefix(String prefix)
    {
        for (NamespaceBinding binding : namespaceBindings)
        {
            if (prefix.equals(binding.getPrefix()))
            {
                return binding.getNamespaceURI();
            }
        }

        return null;
    }

    /**
     * Looks only in the map filled by addBinding. That map stays null until the first addBinding
     * call, so this returns null before then and for any unbound prefix.
     */
    public String getNamespaceURI(String prefix)
    {
        if ((namespaces != null) && (namespaces.get(prefix) != null))
        {
            return namespaces.get(prefix);
        }

        return null;
    }

    /**
     * Scans the addBinding map for a prefix bound to namespaceURI and falls back to the first
     * prefix getPrefixes reports. Returns null for a null URI or when nothing matches.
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

        Iterator<String> prefixes = getPrefixes(namespaceURI);
        if ((prefixes != null) && prefixes.hasNext())
        {
            return prefixes.next();
        }

        return null;
    }

    /**
     * Collects each addBinding prefix bound to namespaceURI in a LinkedHashSet, which drops
     * duplicates and keeps the map's iteration order. Returns null rather than an empty iterator
     * when nothing matches, which is why getPrefix checks for null.
     */
    public Iterator<String> getPrefixes(String namespaceURI)
    {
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
        
        if (!prefixes.isEmpty())
        {
            return prefixes.iterator();
        }

        return null;
    }

    /**
     * Creates the map on first use. A prefix already present cannot be bound again, even to the
     * same namespace: calling addBinding("x", "urn:a") twice throws on the second call.
     */
    public void addBinding(String prefix, String namespace)
    {
        if (namespaces == null)
        {
            namespaces = new HashMap<String, String>();
        }

        if (namespaces.get(prefix) != null)
        {
            throw new BrilaRexException("Prefix " + prefix + " already bound to namespace " + namespaces.get(prefix)
                                      + " and cannot be rebound to " + namespace + " in the same context");
        }

        namespaces.put(prefix, namespace);
    }

    public String getWsdlVersion()
    {
        return "http://schemas.xmlsoap.org/wsdl/";
    }

    public String getTargetNamespace()
    {
        return tns;
    }

    public Iterable<ModuleReference> getModuleReferences()
    {
        return Collections.unmodifiableCollection(imports);
    }

    /**
     * Returns a copy, so a caller iterating it is not affected when disambiguateImport later
     * removes entries from the pending list.
     */
    public Iterable<AmbiguousImport> getAmbiguousImports()
    {
        return Collections.unmodifiableCollection(new ArrayList<AmbiguousImport>(unresolved));
    }

    public Iterable<TypesReference> getTypesReferences()
    {
        return Collections.unmodifiableCollection(typesReferences);
    }

    /**
     * This view and getInlineSchemas filter the same typesReferences list through SchemaIterable,
     * so schema imports added by disambiguateImport appear here as well.
     */
    public Iterable<TypesReference> getSchemaImports()
    {
        return new SchemaIterable(SchemaIterable.Selector.IMPORT, typesReferences);
    }

    public Iterable<TypesReference> getInlineSchemas()
    {
        return new SchemaIterable(SchemaIterable.Selector.INLINE, typesReferences);
    }

    /**
     * With recurse false, only this document's messages are returned, read-only. With recurse
     * true, the result is a new mutable list holding local messages first, then each imported
     * module's own recursive result in import order. Imported modules that are not this
     * Definitions class contribute nothing.
     */
    public Iterable<MessageDefinition> getMessageDefinitions(boolean recurse)
    {
        if (!recurse)
        {
            return Collections.unmodifiableCollection(messages);
        }

        List<MessageDefinition> allMessages = new ArrayList<MessageDefinition>();
        allMessages.addAll(messages);

        for (Module module : imported)
        {
            if (module instanceof Definitions)
            {
                for (MessageDefinition candidate : ((Definitions)module).getMessageDefinitions(true))
                {
                    allMessages.add(candidate);
                }
            }
        }

        return allMessages;
    }

    /**
     * When the namespace equals the target namespace, only local messages are searched, by local
     * part. Otherwise each imported Definitions is asked in import order, and the first non-null
     * answer wins. Example: with tns urn:a, {urn:a}Order is looked up locally and {urn:b}Order
     * goes to the imports. Returns null if nothing matches.
     */
    public MessageDefinition getMessageDefinition(QName name)
    {
        if (name.getNamespaceURI().equals(tns))
        {
            return getMessageDefinition(name.getLocalPart());
        }

        for (Module module : imported)
        {
            if (module instanceof Definitions)
            {
                Definitions defs = (Definitions)module;
                MessageDefinition mess = defs.getMessageDefinition(name);
    
                if (mess != null)
                {
                    return mess;
                }
            }
        }

        return null;
    }

    /**
     * Linear scan by name over local messages only; if names repeat, the first match wins.
     */
    public MessageDefinition getMessageDefinition(String name)
    {
        for (MessageDefinition message : getMessageDefinitions(false))
        {
            if (message.getName().equals(name))
            {
                return message;
            }
        }

        return null;
    }

    /**
     * Same shape as getMessageDefinitions, except that every imported Module is asked through the
     * Module interface, so any module kind contributes interfaces.
     */
    public Iterable<Interface> getInterfaces(boolean recurse)
    {
        if (!recurse)
        {
            return Collections.unmodifiableCollection(interfaces);
        }

        List<Interface> allInterfaces = new ArrayList<Interface>();
        allInterfaces.addAll(interfaces);

        for (Module module : imported)
        {
            for (Interface candidate : module.getInterfaces(true))
            {
                allInterfaces.add(candidate);
            }
        }

        return allInterfaces;
    }

    /**
     * A namespace equal to tns routes to the local-name lookup. Any other namespace is delegated
     * to the imported modules in order, and the first hit wins.
     */
    public Interface getInterface(QName name)
    {
        if (name.getNamespaceURI().equals(tns))
        {
            return getInterface(name.getLocalPart());
        }

        for (Module module : imported)
        {
            Interface i = module.getInterface(name);
            if (i != null)
            {
                return i;
            }
        }

        return null;
    }

    public Interface getInterface(String name)
    {
        for (Interface candidate : interfaces)
        {
            if (candidate.getName().equals(name))
            {
                return candidate;
            }
        }

        return null;
    }

    /**
     * Local bindings come first, then each imported module's recursive bindings, as in
     * getInterfaces.
     */
    public Iterable<org.brilarex.wsdl.components.Binding> getBindings(boolean recurse)
    {
        if (!recurse)
        {
            return Collections.unmodifiableCollection(bindings);
        }

        List<org.brilarex.wsdl.components.Binding> allBindings = new ArrayList<org.brilarex.wsdl.components.Binding>();
        allBindings.addAll(bindings);

        for (Module module : imported)
        {
            for (org.brilarex.wsdl.components.Binding binding : module.getBindings(true))
            {
                allBindings.add(binding);
            }
        }

        return allBindings;
    }

    /**
     * Same routing as getInterface: the tns match stays local, and anything else is asked of the
     * imports in order.
     */
    public org.brilarex.wsdl.components.Binding getBinding(QName name)
    {
        if (name.getNamespaceURI().equals(tns))
        {
            return getBinding(name.getLocalPart());
        }

        for (Module module : imported)
        {
            org.brilarex.wsdl.components.Binding b = module.getBinding(name);
            if (b != null)
            {
                return b;
            }
        }

        return null;
    }

    public org.brilarex.wsdl.components.Binding getBinding(String name)
    {
        for (org.brilarex.wsdl.components.Binding binding : bindings)
        {
            if (binding.getName().equals(name))
            {
                return binding;
            }
        }

        return null;
    }

    /**
     * Local services come first, then each imported module's recursive services in import order.
     */
    public Iterable<org.brilarex.wsdl.components.Service> getServices(boolean recurse)
    {
        if (!recurse)
        {
            return Collections.unmodifiableCollection(services);
        }

        List<org.brilarex.wsdl.components.Service> allServices = new ArrayList<org.brilarex.wsdl.components.Service>();
        allServices.addAll(services);

        for (Module module : imported)
        {
            for (org.brilarex.wsdl.components.Service service : module.getServices(true))
            {
                allServices.add(service);
            }
        }

        return allServices;
    }

    public org.brilarex.wsdl.components.Service getService(QName name)
    {
        if (name.getNamespaceURI().equals(tns))
        {
            return getService(name.getLocalPart());
        }

        for (Module module : imported)
        {
            org.brilarex.wsdl.components.Service s = module.getService(name);
            if (s != null)
            {
                return s;
            }
        }

        return null;
    }

    public org.brilarex.wsdl.components.Service getService(String name)
    {
        for (org.brilarex.wsdl.components.Service service : services)
        {
            if (service.getName().equals(name))
            {
                return service;
            }
        }

        return null;
    }

    /**
     * Holds every child in the order addContent received it; render writes them in this same
     * order.
     */
    public Iterable<Contained> getContents()
    {
        return Collections.unmodifiableCollection(contents);
    }

    /**
     * Replays the stored documentation events into builder and returns the node it built. Returns
     * null when no documentation was set, leaving builder untouched.
     */
    public <N> N getDocumentation(FragmentBuilder<N> builder)
    {
        if (documentation == null)
        {
            return null;
        }

        EventDriver.drive(documentation, builder);
        return builder.getNode();
    }

    /**
     * These three views hand the whole contents list to ExtensionIterable with no filter, a
     * namespace filter or a qualified-name filter respectively.
     */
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

    public Iterable<QName> getExtensibilityAttributeNames()
    {
        if (extAtts == null)
        {
            return new UnaryIterable<QName>(null);
        }
        else
        {
            return Collections.unmodifiableCollection(extAtts.keySet());
        }
    }

    public String getExtensibilityAttributeValue(QName name)
    {
        if (extAtts == null)
        {
            return null;
        }

        return extAtts.get(name);
    }

    /**
     * The builder is passed to render as a ContentHandler, then asked for the node those events
     * assembled.
     */
    public <N> N renderAsXML(FragmentBuilder<N> builder)
    {
        render(builder);
        return builder.getNode();
    }

    /**
     * Emits the document in WSDL 1.1 order. The definitions start tag comes first, with its
     * namespace declarations, targetNamespace, the optional name and any extension attributes.
     * Documentation, WSDL imports, still-ambiguous imports and direct schema imports follow, then
     * the types section, and finally all other children.
     */
    public void render(ContentHandler handler)
    {
        handler.startDocument(uri, null);
        handler.startElement("http://schemas.xmlsoap.org/wsdl/", "definitions", wsdlPrefix);
        // namespaceBindings is a HashSet, so the declarations come out in hash order, not in the
        // order they were read.
        for (NamespaceBinding binding : namespaceBindings)
        {
            handler.namespace(binding.getPrefix(), binding.getNamespaceURI());
        }

        handler.attribute("", "targetNamespace", "", tns, DtdAttributeKind.CDATA);
        if (name != null)
        {
            handler.attribute("", "name", "", name, DtdAttributeKind.CDATA);
        }

        if (extAtts != null)
        {
            for (QName attName : extAtts.keySet())
            {
                handler.attribute(attName.getNamespaceURI(), attName.getLocalPart(), attName.getPrefix(), extAtts
                    .get(attName), DtdAttributeKind.CDATA);
            }
        }

        if (documentation != null)
        {
            EventDriver.drive(documentation, handler);
        }

        for (ModuleReference reference : imports)
        {
            reference.render(handler);
        }

        // Imports never disambiguated are still written out, so they do not vanish from the
        // output.
        for (AmbiguousImport ambi : unresolved)
        {
            ambi.render(handler);
        }

        // Render direct schema imports, which are not contained in the
        // types section.
        for (TypesReference reference : typesReferences)
        {
            if (reference instanceof org.brilarex.wsdl.SchemaImport)
            {
                org.brilarex.wsdl.SchemaImport wsdlImport = (org.brilarex.wsdl.SchemaImport)reference;
                if (wsdlImport.isDirectImport())
                {
                    wsdlImport.render(handler);
                }
            }
        }

        // hasTypesSection decides whether to open a types element. Types documentation is emitted
        // only when at least one schema qualifies.
        if (hasTypesSection())
        {
            handler.startElement("http://schemas.xmlsoap.org/wsdl/", "types", wsdlPrefix);
            if (typesDocumentation != null)
            {
                EventDriver.drive(typesDocumentation, handler);
            }

            // Render the types section
            for (TypesReference schema : typesReferences)
            {
                // Render schemas, if they aren't direct imports
                if (schema instanceof org.brilarex.wsdl.SchemaImport)
                {
                    // Direct imports were already written before the types section, so skipping
                    // them here keeps each reference from appearing twice.
                    if (!((org.brilarex.wsdl.SchemaImport)schema).isDirectImport())
                    {
                        schema.render(handler);
                    }
                }

                // Render inline schemas
                if (schema instanceof org.brilarex.wsdl.InlineSchema)
                {
                    schema.render(handler);
                }
            }

            handler.endElement();
        }

        // Messages, interfaces, bindings, services and other children follow the types section in
        // addContent order.
        for (Contained child : contents)
        {
            child.render(handler);
        }

        // Closes the definitions element, then the document opened at the top.
        handler.endElement();
        handler.endDocument();
    }

    public String getName()
    {
        return name;
    }

    public void setDocumentation(Iterable<Event> doc)
    {
        this.documentation = doc;
    }

    /**
     * Every child goes into contents for rendering. Messages, interfaces, bindings and services
     * are also indexed in their own lists for lookup, and anything else lives only in contents.
     * Because the type tests form an else-if chain, an object matching several of them is indexed
     * only under the first.
     */
    public void addContent(Contained content)
    {
        contents.add(content);

        if (content instanceof MessageDefinition)
        {
            messages.add((MessageDefinition)content);
        }
        else if (content instanceof Interface)
        {
            interfaces.add((Interface)content);
        }
        else if (content instanceof org.brilarex.wsdl.components.Binding)
        {
            bindings.add((org.brilarex.wsdl.components.Binding)content);
        }
        else if (content instanceof org.brilarex.wsdl.components.Service)
        {
            services.add((org.brilarex.wsdl.components.Service)content);
        }
    }

    /**
     * Called when a pending WSDL import's target module loads; the contains check keeps a module
     * from being listed twice.
     */
    public void resolved(ModuleReference ref, Module module)
    {
        if (!imported.contains(module))
        {
            imported.add(module);
        }
    }

    public void validate()
    {
    }

    public Iterable<WsdlException> getValidationWarnings()
    {
        return null;
    }

    public Iterable<WsdlException> getValidationErrors()
    {
        return null;
    }

    public void addTypesReference(TypesReference reference)
    {
        typesReferences.add(reference);
    }

    public String getTNSPrefix()
    {
        return tnsPrefix;
    }

    public void addImport(AmbiguousImport ambi)
    {
        unresolved.add(ambi);
    }

    /**
     * Moves the first ambiguous import whose namespace matches into imports. A target module that
     * is already loaded joins imported at once. Otherwise this object registers as a listener,
     * which requires wsdlImport to be a ModuleResolvable, and resolved adds the module later. If
     * no ambiguous import matches, nothing changes and wsdlImport is dropped.
     */
    public void disambiguateImport(String namespace, ModuleReference wsdlImport)
    {
        for (AmbiguousImport ambi : unresolved)
        {
            if (ambi.getNamespace().equals(namespace))
            {
                unresolved.remove(ambi);
                imports.add(wsdlImport);
                if (wsdlImport.getTargetModule() != null)
                {
                    imported.add(wsdlImport.getTargetModule());
                }
                else
                {
                    ((ModuleResolvable)wsdlImport).addResolutionListener(this);
                }

                // Returning right after the removal stops iteration over the list just modified,
                // which the ArrayList iterator would otherwise reject on its next step.
                return;
            }
        }
    }

    /**
     * Same first-match-then-return rule as the ModuleReference overload. The schema import joins
     * typesReferences and is rendered from there.
     */
    public void disambiguateImport(String namespace, TypesReference schemaImport)
    {
        for (AmbiguousImport ambi : unresolved)
        {
            if (ambi.getNamespace().equals(namespace))
            {
                unresolved.remove(ambi);
                typesReferences.add(schemaImport);
                return;
            }
        }
    }

    public ModuleCache getModuleCache()
    {
        return cache;
    }

    public void setModuleCache(ModuleCache moduleCache)
    {
        this.cache = moduleCache;
    }
    
    /**
     * Adds to the declared bindings used by render and the prefix lookups; this does not change
     * tnsPrefix.
     */
    void addNamespaceBinding(String prefix, String namespace)
    {
        namespaceBindings.add(new DefaultNamespaceBinding(prefix, namespace));
    }

    /**
     * The first call keeps the caller's list itself. Later calls append into that same list, so
     * whoever supplied it sees the additions.
     */
    void setTypesSectionDocumentation(List<Event> doc)
    {
        if (typesDocumentation != null)
        {
            typesDocumentation.addAll(doc);
        }
        else
        {
            typesDocumentation = doc;
        }
    }

    /**
     * True as soon as any inline schema or non-direct schema import exists. Direct imports alone
     * produce no types element, so no empty section is written.
     */
    private boolean hasTypesSection()
    {
        for (TypesReference reference : typesReferences)
        {
            if (reference instanceof org.brilarex.wsdl.InlineSchema)
            {
                return true;
            }

            if (reference instanceof org.brilarex.wsdl.SchemaImport)
            {
                if (!((org.brilarex.wsdl.SchemaImport)reference).isDirectImport())
                    return true;
            }
        }

        return false;
    }

    /**
     * Prefixes declared through the constructor or addNamespaceBinding; these drive render's
     * namespace declarations and getPrefixForNamespace.
     */
    private Set<NamespaceBinding> namespaceBindings = new HashSet<NamespaceBinding>();
    /**
     * A separate map filled only by addBinding; null until the first call there.
     */
    private Map<String, String> namespaces;
    /**
     * Imports whose kind is not yet known; disambiguateImport removes them one at a time.
     */
    private List<AmbiguousImport> unresolved = new ArrayList<AmbiguousImport>();
    /**
     * WSDL import references, rendered in this order. The next list holds the modules they
     * resolved to, which the recursive lookups search.
     */
    private List<ModuleReference> imports = new ArrayList<ModuleReference>();
    private List<Module> imported = new ArrayList<Module>();
    /**
     * Inline schemas and schema imports, direct or not, in the order they were added.
     */
    private List<TypesReference> typesReferences = new ArrayList<TypesReference>();
    private List<MessageDefinition> messages = new ArrayList<MessageDefinition>();
    private Iterable<Event> documentation;
    private List<Event> typesDocumentation;
    private List<Contained> contents = new ArrayList<Contained>();
    private List<Interface> interfaces = new ArrayList<Interface>();
    private List<org.brilarex.wsdl.components.Binding> bindings = new ArrayList<org.brilarex.wsdl.components.Binding>();
    private List<org.brilarex.wsdl.components.Service> services = new ArrayList<org.brilarex.wsdl.components.Service>();
    /**
     * Target namespace; the QName lookups compare against it to choose between local and imported
     * search.
     */
    private final String tns;
    private final String tnsPrefix;
    private final String wsdlPrefix;
    private final String name;
    private final URI uri;
    private final Map<QName, String> extAtts;
}

/*
 * Describes a WSDL document regardless of its version: target namespace, name, version, namespace
 * bindings, and references to other modules and to schemas. Its interfaces, bindings and services
 * can be listed or looked up by QName or by string, and its top-level contents listed in one
 * sequence. It renders to a ContentHandler or a FragmentBuilder, can be validated with warnings
 * and errors reported separately, and carries a module cache the caller sets.
 */
package org.brilarex.wsdl;

import javax.xml.namespace.QName;

import org.brilarex.io.ContentHandler;
import org.brilarex.io.FragmentBuilder;
import org.brilarex.names.NamespaceBinding;
import org.brilarex.wsdl.components.Binding;
import org.brilarex.wsdl.components.Interface;
import org.brilarex.wsdl.components.Service;
import org.brilarex.wsdl.exceptions.WsdlException;
import org.brilarex.wsdl.extension.Extensible;

/**
 * A WSDL document of any version. With recurse, listings also reach into imported modules.
 */
public interface Module extends Extensible
{
    String getTargetNamespace();

    String getName();

    String getWsdlVersion();

    Iterable<NamespaceBinding> getNamespaceBindings();

    Iterable<ModuleReference> getModuleReferences();

    Iterable<TypesReference> getTypesReferences();

    Iterable<Interface> getInterfaces(boolean recurse);

    Interface getInterface(QName name);

    Interface getInterface(String name);

    Iterable<Binding> getBindings(boolean recurse);

    Binding getBinding(QName name);

    Binding getBinding(String name);

    Iterable<Service> getServices(boolean recurse);

    Service getService(QName name);

    Service getService(String name);

    Iterable<Contained> getContents();

    <N> N getDocumentation(FragmentBuilder<N> builder);

    Iterable<QName> getExtensibilityAttributeNames();

    String getExtensibilityAttributeValue(QName name);

    void render(ContentHandler handler);

    <N> N renderAsXML(FragmentBuilder<N> builder);

    void validate();

    Iterable<WsdlException> getValidationWarnings();

    Iterable<WsdlException> getValidationErrors();

    ModuleCache getModuleCache();

    void setModuleCache(ModuleCache moduleCache);
}

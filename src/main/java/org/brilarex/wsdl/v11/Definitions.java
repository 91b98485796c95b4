package org.brilarex.wsdl.v11;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.Module;
import org.brilarex.wsdl.ModuleReference;
import org.brilarex.wsdl.TypesReference;

/**
 * A WSDL 1.1 definitions element.
 */
public interface Definitions extends Module
{
    Iterable<MessageDefinition> getMessageDefinitions(boolean recurse);

    MessageDefinition getMessageDefinition(QName name);

    MessageDefinition getMessageDefinition(String name);

    Iterable<AmbiguousImport> getAmbiguousImports();

    /**
     * Resolves the ambiguous import of this namespace as a WSDL module.
     */
    void disambiguateImport(String namespace, ModuleReference wsdlImport);

    /**
     * Resolves the ambiguous import of this namespace as a schema.
     */
    void disambiguateImport(String namespace, TypesReference schemaImport);

    Iterable<TypesReference> getSchemaImports();

    Iterable<TypesReference> getInlineSchemas();

    String getPrefixForNamespace(String namespace);

    String getPrefixForWSDLNamespace();

    String getNamespaceForPrefix(String prefix);

    String getTNSPrefix();
}

package org.brilarex.wsdl;

/**
 * A schema imported by namespace and location.
 */
public interface SchemaImport extends TypesReference
{
    /**
     * True when the import stands outside the types section.
     */
    boolean isDirectImport();
}

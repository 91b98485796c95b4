package org.brilarex.wsdl.v11;

import org.brilarex.wsdl.Contained;

/**
 * A wsdl:import that may name a WSDL module or a schema; the caller resolves it through
 * Definitions.disambiguateImport.
 */
public interface AmbiguousImport extends Contained
{
    String getNamespace();

    String getLocation();
}

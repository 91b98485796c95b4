/*
 * Holds a wsdl:import whose target kind is still open. It keeps the namespace and location as
 * given, takes its prefix from the module's WSDL prefix, and renders as an empty import element.
 */
package org.brilarex.processor.wsdl.v11;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.io.ContentHandler;
import org.brilarex.wsdl.v11.AmbiguousImport;

/**
 * A wsdl:import not yet known to name a WSDL module or a schema.
 */
class UnresolvedImport extends WsdlElement implements AmbiguousImport
{
    UnresolvedImport(Definitions module, String namespace, String location, Map<QName, String> attributes)
    {
        super(module.getPrefixForWSDLNamespace(), module, attributes);
        this.namespace = namespace;
        this.location = location;
    }

    public String getNamespace()
    {
        return namespace;
    }

    public String getLocation()
    {
        return location;
    }

    public void render(ContentHandler handler)
    {
        // A null namespace or location is left out of the element, because open skips null values.
        open(handler, "import", "namespace", namespace, "location", location);
        handler.endElement();
    }

    private final String namespace;
    private final String location;
}

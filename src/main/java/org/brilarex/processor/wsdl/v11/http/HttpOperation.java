/*
 * Holds the location attribute of an HTTP operation extension element and reports it as missing
 * during validation when absent. The builder supplies the value once at construction. Every
 * validate call resets the inherited warnings and errors rather than extending them.
 */
package org.brilarex.processor.wsdl.v11.http;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.bridgekit.misc.UnaryIterable;
import org.brilarex.processor.wsdl.implbase.AbstractExtension;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.components.Component;
import org.brilarex.wsdl.exceptions.WsdlException;

class HttpOperation extends AbstractExtension implements org.brilarex.wsdl.v11.http.HttpOperation
{
    private final String location;

    HttpOperation(final Container container, final QName extensionName, final String location, final Map<QName, String> otherAttributes, final boolean required)
    {
        super(container, extensionName, otherAttributes, required);
        this.location = location;
    }

    public String getLocation()
    {
        return location;
    }

    @Override
    public void validate()
    {
        warnings = new UnaryIterable<WsdlException>(null);
        // A null location yields a single error that names the parent element and this one. The
        // parent must be a Component, otherwise the cast throws ClassCastException.
        if (location == null)
        {
            errors = new UnaryIterable<WsdlException>(new WsdlException(((Component) getParent()).getElementQName(), getElementQName(),
                    "missing attribute: location"));
        }
        else
        {
            errors = new UnaryIterable<WsdlException>(null);
        }
    }
}

/*
 * Holds the location attribute of an HTTP address extension element and checks it during
 * validation. The builder passes the value in at construction and it never changes. Each validate
 * call replaces the inherited warnings and errors instead of adding to them.
 */
package org.brilarex.processor.wsdl.v11.http;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.bridgekit.misc.UnaryIterable;
import org.brilarex.processor.wsdl.implbase.AbstractExtension;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.components.Component;
import org.brilarex.wsdl.exceptions.WsdlException;

class HttpAddress extends AbstractExtension implements org.brilarex.wsdl.v11.http.HttpAddress
{
    private final String location;

    HttpAddress(final Container container, final QName extensionName, final String location, final Map<QName, String> otherAttributes, final boolean required)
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
        // A null location means the attribute was absent, and the error names both the parent
        // element and this one. The parent must be a Component or the cast throws
        // ClassCastException.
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

/*
 * Holds the verb attribute of an HTTP binding extension element and checks that it is present. The
 * value is fixed at construction by the builder. Each validate call overwrites the inherited
 * warnings and errors, so results from earlier runs do not pile up.
 */
package org.brilarex.processor.wsdl.v11.http;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.bridgekit.misc.UnaryIterable;
import org.brilarex.processor.wsdl.implbase.AbstractExtension;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.components.Component;
import org.brilarex.wsdl.exceptions.WsdlException;

class HttpBinding extends AbstractExtension implements org.brilarex.wsdl.v11.http.HttpBinding
{
    private final String verb;

    HttpBinding(final Container container, final QName extensionName, final String verb, final Map<QName, String> otherAttributes, final boolean required)
    {
        super(container, extensionName, otherAttributes, required);
        this.verb = verb;
    }

    public String getVerb()
    {
        return verb;
    }

    @Override
    public void validate()
    {
        warnings = new UnaryIterable<WsdlException>(null);
        // A missing verb produces one error tied to the parent's and this element's names, and the
        // parent has to be a Component for the cast to succeed.
        if (verb == null)
        {
            errors = new UnaryIterable<WsdlException>(new WsdlException(((Component) getParent()).getElementQName(), getElementQName(),
                    "missing attribute: verb"));
        }
        else
        {
            errors = new UnaryIterable<WsdlException>(null);
        }
    }
}

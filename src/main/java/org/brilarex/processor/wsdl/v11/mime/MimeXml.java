/*
 * Holds the part attribute of a MIME mimeXml element and checks that it is present. Each validate
 * call replaces the inherited warnings and errors, so results never accumulate across runs.
 */
package org.brilarex.processor.wsdl.v11.mime;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.bridgekit.misc.UnaryIterable;
import org.brilarex.processor.wsdl.implbase.AbstractExtension;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.components.Component;
import org.brilarex.wsdl.exceptions.WsdlException;
import org.brilarex.wsdl.v11.mime.MimeXML;

class MimeXml extends AbstractExtension implements MimeXML
{
    private final String part;

    MimeXml(final Container container, final QName extensionName, final String part, final Map<QName, String> otherAttributes, final boolean required)
    {
        super(container, extensionName, otherAttributes, required);
        this.part = part;
    }

    public String getPart()
    {
        return part;
    }

    @Override
    public void validate()
    {
        warnings = new UnaryIterable<WsdlException>(null);
        // A null part yields one error naming the parent element and this element. The parent must
        // be a Component, or the cast throws ClassCastException.
        if (part == null)
        {
            errors = new UnaryIterable<WsdlException>(new WsdlException(((Component) getParent()).getElementQName(), getElementQName(),
                    "missing attribute: part"));
        }
        else
        {
            errors = new UnaryIterable<WsdlException>(null);
        }
    }
}

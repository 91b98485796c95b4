/*
 * Represents the urlEncoded or urlReplacement marker of an HTTP operation, with one boolean
 * deciding which. The two accessors are complements, so exactly one of isEncoded and isReplacement
 * is true. Validation checks nothing and only resets the inherited warnings and errors.
 */
package org.brilarex.processor.wsdl.v11.http;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.bridgekit.misc.UnaryIterable;
import org.brilarex.processor.wsdl.implbase.AbstractExtension;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.exceptions.WsdlException;

class HttpUrlStyle extends AbstractExtension implements org.brilarex.wsdl.v11.http.HttpUrlStyle
{
    private final boolean isEncoded;

    HttpUrlStyle(final Container container, final QName extensionName, final Map<QName, String> otherAttributes, final boolean required,
            final boolean encoded)
    {
        super(container, extensionName, otherAttributes, required);
        this.isEncoded = encoded;
    }

    public boolean isEncoded()
    {
        return isEncoded;
    }

    public boolean isReplacement()
    {
        return !isEncoded;
    }

    @Override
    public void validate()
    {
        warnings = new UnaryIterable<WsdlException>(null);
        errors = new UnaryIterable<WsdlException>(null);
    }
}

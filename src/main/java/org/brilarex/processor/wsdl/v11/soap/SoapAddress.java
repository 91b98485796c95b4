/*
 * Models a SOAP address element holding its location attribute. Its validate step records an error
 * when the location is missing.
 */
package org.brilarex.processor.wsdl.v11.soap;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.bridgekit.misc.UnaryIterable;
import org.brilarex.processor.wsdl.implbase.AbstractExtension;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.components.Component;
import org.brilarex.wsdl.exceptions.WsdlException;

class SoapAddress extends AbstractExtension implements org.brilarex.wsdl.v11.soap.SoapAddress
{
    SoapAddress(Container parent, QName name, String loc, Map<QName, String> atts, boolean req)
    {
        super(parent, name, atts, req);
        this.location = loc;
    }

    public String getLocation()
    {
        return location;
    }

    private final String location;

    /**
     * Each call replaces both result iterables, so repeated calls do not pile up results; warnings
     * are always built from null.
     */
    public void validate()
    {
        warnings = new UnaryIterable<WsdlException>(null);
        if (location == null)
        {
            // The parent is cast to Component so that its QName and this element's QName can
            // identify where the location is missing.
            errors = new UnaryIterable<WsdlException>(new WsdlException(((Component) getParent()).getElementQName(), getElementQName(),
                    "missing attribute: location"));
        }
        else
        {
            errors = new UnaryIterable<WsdlException>(null);
        }
    }
}

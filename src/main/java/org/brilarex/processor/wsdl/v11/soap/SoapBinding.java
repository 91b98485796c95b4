/*
 * Models a SOAP binding element with style and transport, each with a default when absent.
 * Soap11Operation and Soap12Operation read its style as their fallback.
 */
package org.brilarex.processor.wsdl.v11.soap;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.bridgekit.misc.UnaryIterable;
import org.brilarex.processor.wsdl.implbase.AbstractExtension;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.exceptions.WsdlException;

class SoapBinding extends AbstractExtension implements org.brilarex.wsdl.v11.soap.SoapBinding
{
    SoapBinding(Container parent, QName name, String style, String transport, Map<QName, String> atts, boolean req)
    {
        super(parent, name, atts, req);
        this.style = style;
        this.transport = transport;
    }

    public String getTransport()
    {
        if (transport == null)
        {
            // An absent transport reads as the SOAP over HTTP transport URI.
            return "http://schemas.xmlsoap.org/soap/http";
        }
        return transport;
    }

    public String getStyle()
    {
        if (style == null)
        {
            // The operation-level getStyle falls through to this value, so document is the final
            // default there too.
            return "document";
        }
        return style;
    }

    private final String style;
    private final String transport;

    /**
     * No checks are made; both results are built from null, as SoapAddress does when its location
     * is present.
     */
    public void validate()
    {
        warnings = new UnaryIterable<WsdlException>(null);
        errors = new UnaryIterable<WsdlException>(null);
    }
}

/*
 * Shared base for SOAP 1.2 extension elements with use, encodingStyle and namespace attributes.
 * Unlike the 1.1 base, it keeps the encoding style as one string and not as a token list.
 */
package org.brilarex.processor.wsdl.v11.soap;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.processor.wsdl.implbase.AbstractExtension;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.v11.soap.Encodable12;
import org.brilarex.wsdl.v11.soap.SoapConstants;

abstract class AbstractEncodable12Extension extends AbstractExtension implements Encodable12, SoapConstants
{
    protected AbstractEncodable12Extension(Container con, QName qn, String use, String enc, String ns, Map<QName, String> atts, boolean req)
    {
        super(con, qn, atts, req);
        this.use = use;
        this.encStyle = enc;
        this.namespace = ns;
    }

    public String getUse()
    {
        // A null use, meaning the attribute was absent, reads as literal.
        if (use == null)
        {
            return "literal";
        }
        return use;
    }

    public String getNamespace()
    {
        return namespace;
    }

    public String getEncodingStyle()
    {
        return encStyle;
    }

    protected final String use;
    /**
     * Soap12Builder passes the raw attribute value here without tokenizing it.
     */
    protected final String encStyle;
    protected final String namespace;

    public void validate()
    {
    }
}

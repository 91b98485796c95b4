/*
 * Shared base for SOAP 1.1 extension elements that carry use, encodingStyle and namespace
 * attributes. The values are stored as given at construction and read back through getters, with
 * use falling back to literal when absent.
 */
package org.brilarex.processor.wsdl.v11.soap;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.processor.wsdl.implbase.AbstractExtension;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.v11.soap.Encodable11;
import org.brilarex.wsdl.v11.soap.SoapConstants;

abstract class AbstractEncodable11Extension extends AbstractExtension implements Encodable11, SoapConstants
{
    protected AbstractEncodable11Extension(Container con, QName qn, String use, Iterable<String> enc, String ns, Map<QName, String> atts, boolean req)
    {
        super(con, qn, atts, req);
        this.use = use;
        this.encStyle = enc;
        this.namespace = ns;
    }

    public String getUse()
    {
        // A null use, meaning the attribute was absent, reads as literal; any given value, even an
        // unknown one, is returned unchanged.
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

    public Iterable<String> getEncodingStyle()
    {
        return encStyle;
    }

    protected final String use;
    protected final Iterable<String> encStyle;
    protected final String namespace;

    public void validate()
    {
    }
}

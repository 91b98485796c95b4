/*
 * Models a SOAP 1.2 header or headerfault element as plain data: the encodable attributes, the
 * referenced message QName, a required part name and a flag set for headerfault. Unlike
 * Soap11Header, it holds no child content or prefix bindings.
 */
package org.brilarex.processor.wsdl.v11.soap;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.exceptions.PreCondition;
import org.brilarex.wsdl.Container;

class Soap12Header extends AbstractEncodable12Extension implements org.brilarex.wsdl.v11.soap.Soap12Header
{
    Soap12Header(Container con, QName qn, String use, String enc, String ns, QName mess, String pt, Map<QName, String> atts, boolean req, boolean isFault)
    {
        super(con, qn, use, enc, ns, atts, req);
        this.isFault = isFault;
        this.message = mess;
        this.part = PreCondition.assertNotNull(pt, "part");
    }

    public boolean isFault()
    {
        return isFault;
    }

    public QName getMessage()
    {
        return message;
    }

    public String getPart()
    {
        return part;
    }

    private final boolean isFault;
    private final QName message;
    private final String part;
}

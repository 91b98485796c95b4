/*
 * Models a SOAP 1.2 operation binding element with soapAction, style and the soapActionRequired
 * flag that Soap12Builder parses.
 */
package org.brilarex.processor.wsdl.v11.soap;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.processor.wsdl.implbase.AbstractExtension;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.components.Component;
import org.brilarex.wsdl.extension.Extensible;
import org.brilarex.wsdl.extension.Extension;

class Soap12Operation extends AbstractExtension implements org.brilarex.wsdl.v11.soap.Soap12Operation
{

    Soap12Operation(Container con, QName qn, String act, String sty, Map<QName, String> atts, boolean req, boolean actReq)
    {
        super(con, qn, atts, req);
        this.isActionRequired = actReq;
        this.action = act;
        this.style = sty;
    }

    public String getAction()
    {
        return action;
    }

    /**
     * An explicit style wins. Otherwise the style comes from the soap12 binding element on the
     * enclosing binding, and document is used when there is none.
     */
    public String getStyle()
    {
        if (style != null)
        {
            return style;
        }

        // The parent must be a Component whose parent is Extensible, or a ClassCastException
        // follows.
        Extensible binding = (Extensible) ((Component) getParent()).getParent();
        for (Extension e : binding.getExtensions(SOAP_BINDING))
        {
            if (e.getElementQName().equals(SOAP_BINDING))
            {
                return ((SoapBinding) e).getStyle();
            }
        }
        // The default is document.
        return "document";
    }

    public boolean isActionRequired()
    {
        return isActionRequired;
    }

    public void validate()
    {
    }

    private final String action;

    private final String style;

    private final boolean isActionRequired;

    /**
     * The lookup key for the binding-level style uses the soap12 namespace, so a SOAP 1.1 binding
     * element on the same binding is never consulted.
     */
    private static final QName SOAP_BINDING = new QName("http://schemas.xmlsoap.org/wsdl/soap12/", "binding");
}

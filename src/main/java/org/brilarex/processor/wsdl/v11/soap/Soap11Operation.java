/*
 * Models a SOAP 1.1 operation binding element holding soapAction and style, with style inherited
 * from the enclosing binding when absent.
 */
package org.brilarex.processor.wsdl.v11.soap;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.processor.wsdl.implbase.AbstractExtension;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.components.Component;
import org.brilarex.wsdl.extension.Extensible;
import org.brilarex.wsdl.extension.Extension;

class Soap11Operation extends AbstractExtension implements org.brilarex.wsdl.v11.soap.Soap11Operation
{
    Soap11Operation(Container parent, QName name, String act, String sty, Map<QName, String> atts, boolean req)
    {
        super(parent, name, atts, req);
        this.action = act;
        this.style = sty;
    }

    public String getAction()
    {
        return action;
    }

    /**
     * The parent is cast to Component and its parent to Extensible, so the operation must sit two
     * levels below an extensible binding or a ClassCastException follows. Document is returned
     * when no soap:binding is found.
     */
    public String getStyle()
    {
        if (style != null)
        {
            return style;
        }

        Extensible binding = (Extensible) ((Component) getParent()).getParent();
        for (Extension e : binding.getExtensions(SOAP_BINDING))
        {
            if (e.getElementQName().equals(SOAP_BINDING))
            {
                // SoapBinding.getStyle defaults to document itself, so a binding without a style
                // attribute also gives document.
                return ((SoapBinding) e).getStyle();
            }
        }
        // The default is document.
        return "document";
    }

    public void validate()
    {
    }

    private final String action;

    private final String style;

    private static final QName SOAP_BINDING = new QName("http://schemas.xmlsoap.org/wsdl/soap/", "binding");
}

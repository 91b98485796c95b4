/*
 * Turns one parsed element from the SOAP 1.1 WSDL binding namespace into its model object. The
 * base builder holds the element name, parent, attributes and required flag. finishAndReset then
 * picks a class by local name, reads that element's attributes, builds it and clears the builder
 * for the next element.
 */
package org.brilarex.processor.wsdl.v11.soap;

import org.brilarex.exceptions.BrilaRexException;
import org.brilarex.processor.wsdl.Utilities;
import org.brilarex.processor.wsdl.io.AbstractExtensionBuilder;
import org.brilarex.wsdl.extension.Extension;
import org.brilarex.wsdl.v11.soap.SoapConstants;

public class Soap11Builder extends AbstractExtensionBuilder implements SoapConstants, SoapAttributes
{
    public Soap11Builder()
    {
        super("http://schemas.xmlsoap.org/wsdl/");
    }

    public Extension finishAndReset()
    {
        Extension e = null;
        // Only the local part decides the class; the namespace of extensionName is not checked
        // here.
        String name = extensionName.getLocalPart();
        if (name.equals("binding"))
        {
            e = new SoapBinding(parent, extensionName, getAttribute(ATT_STY), getAttribute(ATT_TRANS), attributes, isRequired);
        }
        else if (name.equals("operation"))
        {
            e = new Soap11Operation(parent, extensionName, getAttribute(ATT_ACT), getAttribute(ATT_STY), attributes, isRequired);
        }
        else if (name.equals("body"))
        {
            // Both encodingStyle and parts go through Utilities.tokenize, matching the Iterable
            // parameters of Soap11Body, while use and namespace stay raw strings.
            e = new Soap11Body(parent, extensionName, getAttribute(ATT_USE), Utilities.tokenize(getAttribute(ATT_ENC)), getAttribute(ATT_NS), Utilities
                    .tokenize(getAttribute(ATT_PARTS)), attributes, isRequired);
        }
        else if (name.equals("header"))
        {
            // The message attribute is resolved to a QName with the parent as context. The final
            // false marks a plain header, and the headerfault branch below passes true to the same
            // constructor.
            e = new Soap11Header(parent, extensionName, getAttribute(ATT_USE), Utilities.tokenize(getAttribute(ATT_ENC)), getAttribute(ATT_NS),
                    getAttribute(ATT_PART), Utilities.resolveQName(getAttribute(ATT_MESS), parent), attributes, isRequired, false);
        }
        else if (name.equals("headerfault"))
        {
            e = new Soap11Header(parent, extensionName, getAttribute(ATT_USE), Utilities.tokenize(getAttribute(ATT_ENC)), getAttribute(ATT_NS),
                    getAttribute(ATT_PART), Utilities.resolveQName(getAttribute(ATT_MESS), parent), attributes, isRequired, true);
        }
        else if (name.equals("fault"))
        {
            e = new Soap11Fault(parent, extensionName, getAttribute(ATT_USE), Utilities.tokenize(getAttribute(ATT_ENC)), getAttribute(ATT_NS),
                    getAttribute(ATT_NAME), attributes, isRequired);
        }
        else if (name.equals("address"))
        {
            e = new SoapAddress(parent, extensionName, getAttribute(ATT_LOC), attributes, isRequired);
        }
        else
        {
            // Any other local name throws before clear is reached, so the builder is not cleared
            // on this path.
            throw new BrilaRexException("Unknown element name in SOAP 1.1 namespace: " + name);
        }
        // Reached only after an extension was built.
        clear();
        return e;
    }

    /**
     * The SOAP 1.1 binding namespace, distinct from the WSDL namespace given to the superclass.
     */
    public String getExtensionNamespace()
    {
        return "http://schemas.xmlsoap.org/wsdl/soap/";
    }
}

/*
 * Builds the model object for one element of the SOAP 1.2 WSDL binding namespace, in the same way
 * as Soap11Builder. The differences are that encodingStyle goes in as one raw string, the
 * operation also reads soapActionRequired, and the header arguments put message before part.
 */
package org.brilarex.processor.wsdl.v11.soap;

import org.brilarex.exceptions.BrilaRexException;
import org.brilarex.processor.wsdl.Utilities;
import org.brilarex.processor.wsdl.io.AbstractExtensionBuilder;
import org.brilarex.wsdl.extension.Extension;
import org.brilarex.wsdl.v11.soap.SoapConstants;

public class Soap12Builder extends AbstractExtensionBuilder implements SoapConstants, SoapAttributes
{
    public Soap12Builder()
    {
        super("http://schemas.xmlsoap.org/wsdl/");
    }

    public Extension finishAndReset()
    {
        Extension e = null;
        String name = extensionName.getLocalPart();
        if (name.equals("binding"))
        {
            e = new SoapBinding(parent, extensionName, getAttribute(ATT_STY), getAttribute(ATT_TRANS), attributes, isRequired);
        }
        else if (name.equals("operation"))
        {
            boolean actreq = false;
            String ar = getAttribute(ATT_ACTREQ);
            // An absent soapActionRequired means false. The schema boolean writes true as "true"
            // or "1".
            if (ar != null)
            {
                // Boolean.valueOf accepts true in any letter case, and the second test adds the
                // numeric form. For example "1" or "TRUE" gives true, while "0" or "yes" gives
                // false.
                actreq = Boolean.valueOf(ar) || ar.equals("1");
            }
            e = new Soap12Operation(parent, extensionName, getAttribute(ATT_ACT), getAttribute(ATT_STY), attributes, isRequired, actreq);
        }
        else if (name.equals("body"))
        {
            // encodingStyle is passed untokenized while parts is tokenized, matching the String
            // and Iterable parameters of Soap12Body.
            e = new Soap12Body(parent, extensionName, getAttribute(ATT_USE), getAttribute(ATT_ENC), getAttribute(ATT_NS),
                    Utilities.tokenize(getAttribute(ATT_PARTS)), attributes, isRequired);
        }
        else if (name.equals("header"))
        {
            // Soap12Header takes the resolved message before the part, the reverse of
            // Soap11Header's order. The final false marks a plain header, and headerfault passes
            // true.
            e = new Soap12Header(parent, extensionName, getAttribute(ATT_USE), getAttribute(ATT_ENC), getAttribute(ATT_NS),
                    Utilities.resolveQName(getAttribute(ATT_MESS), parent), getAttribute(ATT_PART), attributes, isRequired, false);
        }
        else if (name.equals("headerfault"))
        {
            e = new Soap12Header(parent, extensionName, getAttribute(ATT_USE), getAttribute(ATT_ENC), getAttribute(ATT_NS),
                    Utilities.resolveQName(getAttribute(ATT_MESS), parent), getAttribute(ATT_PART), attributes, isRequired, true);
        }
        else if (name.equals("fault"))
        {
            e = new Soap12Fault(parent, extensionName, getAttribute(ATT_USE), getAttribute(ATT_ENC), getAttribute(ATT_NS), getAttribute(ATT_NAME),
                    attributes, isRequired);
        }
        else if (name.equals("address"))
        {
            e = new SoapAddress(parent, extensionName, getAttribute(ATT_LOC), attributes, isRequired);
        }
        else
        {
            // Unknown local names throw before clear runs.
            throw new BrilaRexException("Unknown element name in SOAP 1.2 namespace: " + name);
        }
        clear();
        return e;
    }

    public String getExtensionNamespace()
    {
        // The SOAP 1.2 binding namespace, the same one Soap12Operation uses to find its binding
        // element.
        return "http://schemas.xmlsoap.org/wsdl/soap12/";
    }
}

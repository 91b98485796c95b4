/*
 * Turns the element state collected by the inherited builder into one of the HTTP extension
 * objects, picking the class from the element's local name. For binding it reads verb, and for
 * operation and address it reads location. The urlEncoded and urlReplacement elements share one
 * class and are told apart by a flag. Once an object is built the state is cleared, so the next
 * element starts fresh.
 */
package org.brilarex.processor.wsdl.v11.http;

import javax.xml.namespace.QName;

import org.brilarex.exceptions.BrilaRexException;
import org.brilarex.processor.wsdl.io.AbstractExtensionBuilder;
import org.brilarex.wsdl.extension.Extension;
import org.brilarex.wsdl.v11.http.HttpConstants;

public class HttpBuilder extends AbstractExtensionBuilder implements HttpConstants
{
    public HttpBuilder()
    {
        super("http://schemas.xmlsoap.org/wsdl/");
    }

    @Override
    public Extension finishAndReset()
    {
        Extension e = null;

        final String name = extensionName.getLocalPart();

        // Only the local part is compared; the namespace of extensionName is not checked here.
        if (name.equals("binding"))
        {
            e = new HttpBinding(parent, extensionName, getAttribute(ATT_VERB), attributes, isRequired);
        }
        else if (name.equals("operation"))
        {
            e = new HttpOperation(parent, extensionName, getAttribute(ATT_LOC), attributes, isRequired);
        }
        else if (name.equals("urlEncoded") || name.equals("urlReplacement"))
        {
            // For example, urlReplacement gives encoded false, so the resulting object reports
            // isReplacement as true.
            final boolean encoded = name.equals("urlEncoded");
            e = new HttpUrlStyle(parent, extensionName, attributes, isRequired, encoded);
        }
        else if (name.equals("address"))
        {
            e = new HttpAddress(parent, extensionName, getAttribute(ATT_LOC), attributes, isRequired);
        }
        else
        {
            // Thrown before clear runs, so the collected state is left in place on this path.
            throw new BrilaRexException("Unknown element name in HTTP namespace: " + name);
        }

        clear();

        return e;
    }

    @Override
    public String getExtensionNamespace()
    {
        return "http://schemas.xmlsoap.org/wsdl/http/";
    }

    /**
     * Built from a local name only, so they carry no namespace URI or prefix.
     */
    private static final QName ATT_VERB = new QName("verb");
    private static final QName ATT_LOC = new QName("location");
}

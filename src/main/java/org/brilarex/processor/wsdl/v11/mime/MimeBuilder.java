/*
 * Builds MIME extension objects from the element state collected by the inherited builder,
 * choosing the class by local name and then clearing that state. The multipartRelated and part
 * elements both become a container. For content it reads the part and type attributes, and for
 * mimeXml it reads part.
 */
package org.brilarex.processor.wsdl.v11.mime;

import javax.xml.namespace.QName;

import org.brilarex.exceptions.BrilaRexException;
import org.brilarex.processor.wsdl.io.AbstractExtensionBuilder;
import org.brilarex.wsdl.extension.Extension;
import org.brilarex.wsdl.v11.mime.MimeConstants;

public class MimeBuilder extends AbstractExtensionBuilder implements MimeConstants
{
    public MimeBuilder()
    {
        super("http://schemas.xmlsoap.org/wsdl/");
    }

    @Override
    public Extension finishAndReset()
    {
        Extension e = null;

        final String name = extensionName.getLocalPart();

        if (name.equals("multipartRelated") || name.equals("part"))
        {
            // The container constructor takes no attribute map, so any attributes collected for
            // these two elements are not kept.
            e = new MimeContainer(parent, extensionName, isRequired);
        }
        else if (name.equals("content"))
        {
            e = new MimeContent(parent, extensionName, getAttribute(ATT_PART), getAttribute(ATT_TYPE), attributes, isRequired);
        }
        else if (name.equals("mimeXml"))
        {
            e = new MimeXml(parent, extensionName, getAttribute(ATT_PART), attributes, isRequired);
        }
        else
        {
            // Thrown before clear, so the collected state stays in place.
            throw new BrilaRexException("Unknown element name in MIME namespace: " + name);
        }

        clear();

        return e;
    }

    @Override
    public String getExtensionNamespace()
    {
        return "http://schemas.xmlsoap.org/wsdl/mime/";
    }

    private static final QName ATT_PART = new QName("part");
    private static final QName ATT_TYPE = new QName("type");
}

/*
 * Holds the part and type attributes of a MIME content element. Both are optional and fixed at
 * construction.
 */
package org.brilarex.processor.wsdl.v11.mime;

import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.processor.wsdl.implbase.AbstractExtension;
import org.brilarex.wsdl.Container;

class MimeContent extends AbstractExtension implements org.brilarex.wsdl.v11.mime.MimeContent
{
    private final String part;
    private final String type;
    private static final String MIME_WILDCARD = "*/*";

    MimeContent(final Container container, final QName extensionName, final String part, final String type, final Map<QName, String> otherAttributes,
            final boolean required)
    {
        super(container, extensionName, otherAttributes, required);
        this.part = part;
        this.type = type;
    }

    public String getPart()
    {
        return part;
    }

    public String getType()
    {
        if (type == null)
        {
            return MIME_WILDCARD;
        }

        return type;
    }

    @Override
    public void validate()
    {
        // no attributes are required
    }
}

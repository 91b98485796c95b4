package org.brilarex.wsdl.v11.mime;

import org.brilarex.wsdl.extension.Extension;

public interface MimeContent extends Extension
{
    String getPart();

    /**
     * The wildcard type when the type attribute is absent.
     */
    String getType();
}

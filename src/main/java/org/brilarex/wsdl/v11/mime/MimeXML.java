package org.brilarex.wsdl.v11.mime;

import org.brilarex.wsdl.extension.Extension;

/**
 * A MIME extension element that names one part through getPart.
 */
public interface MimeXML extends Extension
{
    String getPart();
}

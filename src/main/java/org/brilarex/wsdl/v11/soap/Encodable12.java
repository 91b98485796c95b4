package org.brilarex.wsdl.v11.soap;

import org.brilarex.wsdl.extension.Extension;

public interface Encodable12 extends Extension
{
    /**
     * literal when the use attribute is absent.
     */
    String getUse();

    String getNamespace();

    String getEncodingStyle();
}

package org.brilarex.wsdl.v11.soap;

import org.brilarex.wsdl.extension.Extension;

public interface Encodable11 extends Extension
{
    /**
     * literal when the use attribute is absent.
     */
    String getUse();

    String getNamespace();

    Iterable<String> getEncodingStyle();
}

package org.brilarex.wsdl.v11.http;

import org.brilarex.wsdl.extension.Extension;

/**
 * An HTTP extension element that gives a location string.
 */
public interface HttpAddress extends Extension
{
    String getLocation();
}

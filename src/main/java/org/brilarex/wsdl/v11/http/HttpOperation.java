package org.brilarex.wsdl.v11.http;

import org.brilarex.wsdl.extension.Extension;

/**
 * An HTTP operation extension element that gives its location.
 */
public interface HttpOperation extends Extension
{
    String getLocation();
}

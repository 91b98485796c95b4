package org.brilarex.wsdl.v11.http;

import org.brilarex.wsdl.extension.Extension;

/**
 * An HTTP binding extension element that gives its verb.
 */
public interface HttpBinding extends Extension
{
    String getVerb();
}

package org.brilarex.wsdl.v11.http;

import org.brilarex.wsdl.extension.Extension;

/**
 * An HTTP extension element with two flags, isEncoded and isReplacement.
 */
public interface HttpUrlStyle extends Extension
{
    boolean isEncoded();

    boolean isReplacement();
}

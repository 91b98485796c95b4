package org.brilarex.wsdl.v11.http;

/**
 * Marks the HTTP binding classes; it holds no constants, since none is read.
 */
public interface HttpConstants
{
}

package org.brilarex.wsdl.v11.mime;

/**
 * Marks the MIME binding classes; it holds no constants, since none is read.
 */
public interface MimeConstants
{
}

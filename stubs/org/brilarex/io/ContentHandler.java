// Stand-in for the outside XML library (not served by any registry): only the members this project calls.
package org.brilarex.io;

import java.io.Closeable;
import java.io.Flushable;
import java.net.URI;

import org.brilarex.exceptions.BrilaRexException;

/**
 * Receives a document as a stream of XML events.
 */
public interface ContentHandler extends Closeable, Flushable
{
    void startDocument(URI documentURI, String docTypeDecl) throws BrilaRexException;

    void endDocument() throws BrilaRexException;

    void startElement(String namespaceURI, String localName, String prefix) throws BrilaRexException;

    void endElement() throws BrilaRexException;

    void namespace(String prefix, String namespaceURI) throws BrilaRexException;

    void attribute(String namespaceURI, String localName, String prefix, String value, DtdAttributeKind type) throws BrilaRexException;

    void text(String data) throws BrilaRexException;

    void comment(String value) throws BrilaRexException;

    void processingInstruction(String target, String data) throws BrilaRexException;
}

/*
 * Builds one extension element at a time in a fixed order: setContext, startElement, each
 * attribute, and then the subclass's finishAndReset. Namespace declarations, text, comments and
 * the other events are dropped here unless a subclass overrides them. finishAndReset calls
 * clear(), which starts a new attribute map so the extension just built keeps the old one to
 * itself.
 */
package org.brilarex.processor.wsdl.io;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.exceptions.BrilaRexException;
import org.brilarex.io.DtdAttributeKind;
import org.brilarex.wsdl.extension.Extensible;
import org.brilarex.wsdl.extension.ExtensionBuilder;

/**
 * Gathers one extension element's name and attributes; finishAndReset builds it from them and
 * calls clear().
 */
public abstract class AbstractExtensionBuilder implements ExtensionBuilder
{
    /**
     * The WSDL namespace qualifies the required attribute.
     */
    protected AbstractExtensionBuilder(String wsdlNamespace)
    {
        this.wsdlNamespace = wsdlNamespace;
    }

    public void setContext(Extensible context)
    {
        // clear() does not reset the parent, so it carries over to the next extension until
        // setContext is called again.
        parent = context;
    }

    public void startElement(String namespaceURI, String localName, String prefix) throws BrilaRexException
    {
        // Each start tag replaces the recorded name, so the name kept is that of the last
        // startElement seen before finishAndReset.
        extensionName = new QName(namespaceURI, localName, prefix);
    }

    /**
     * Every attribute is kept; wsdl:required also sets isRequired.
     */
    public void attribute(String namespaceURI, String localName, String prefix, String value, DtdAttributeKind type) throws BrilaRexException
    {
        attributes.put(new QName(namespaceURI, localName, prefix), value);
        // Only an attribute named required in the WSDL namespace sets the flag; a required
        // attribute in any other namespace is simply stored.
        if (wsdlNamespace.equals(namespaceURI) && localName.equals("required"))
        {
            // parseBoolean ignores case, so "true", "TRUE" and "1" give true, while "false", "0"
            // and every other value give false.
            isRequired = Boolean.parseBoolean(value) || value.equals("1");
        }
    }

    /**
     * Namespace declarations are dropped here; IneffableExtensionBuilder overrides this to keep
     * them.
     */
    public void namespace(String prefix, String namespaceURI) throws BrilaRexException
    {
    }

    public void text(String data) throws BrilaRexException
    {
    }

    public void endElement() throws BrilaRexException
    {
    }

    public void startDocument(URI documentURI, String docTypeDecl) throws BrilaRexException
    {
    }

    public void endDocument() throws BrilaRexException
    {
    }

    public void comment(String value) throws BrilaRexException
    {
    }

    public void processingInstruction(String target, String data) throws BrilaRexException
    {
    }

    public void close() throws IOException
    {
    }

    public void flush() throws IOException
    {
    }

    /**
     * Returns null when the element was read without that attribute.
     */
    protected String getAttribute(QName name)
    {
        return attributes.get(name);
    }

    /**
     * Starts a new attribute map, since the extension just built keeps the old one.
     */
    protected void clear()
    {
        extensionName = null;
        attributes = new HashMap<QName, String>();
        isRequired = false;
    }

    protected QName extensionName;
    /**
     * The parent is passed to each extension as it is built.
     */
    protected Extensible parent;
    protected Map<QName, String> attributes = new HashMap<QName, String>();
    protected boolean isRequired;
    private final String wsdlNamespace;
}

/*
 * An exception tied to a WSDL element and its parent, which keeps both QNames and puts them before
 * the message text.
 */
package org.brilarex.wsdl.exceptions;

import javax.xml.namespace.QName;

import org.brilarex.exceptions.BrilaRexException;

/**
 * A fault found in an element, named with its parent.
 */
public class WsdlException extends BrilaRexException
{
    public WsdlException(QName parent, QName element, String message)
    {
        // QName.toString gives {namespace}local, so parent {urn:a}portType, element
        // {urn:a}operation and message missing yield "{urn:a}portType/{urn:a}operation: missing".
        super(parent + "/" + element + ": " + message);
        this.parent = parent;
        this.element = element;
    }

    public QName getParentQName()
    {
        return parent;
    }

    public QName getElementQName()
    {
        return element;
    }

    private final QName parent;
    private final QName element;
    private static final long serialVersionUID = 1L;
}

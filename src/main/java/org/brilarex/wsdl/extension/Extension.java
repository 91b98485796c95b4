/*
 * An extension element inside a WSDL component. It exposes its element QName, its attributes by
 * name and whether it is required.
 */
package org.brilarex.wsdl.extension;

import javax.xml.namespace.QName;

import org.brilarex.wsdl.Contained;
import org.brilarex.wsdl.exceptions.WsdlException;

/**
 * An extension element. validate() fills the warnings and errors.
 */
public interface Extension extends Contained
{
    QName getElementQName();

    Iterable<QName> getAttributeNames();

    String getAttributeValue(QName name);

    boolean isRequired();

    void validate();

    Iterable<WsdlException> getValidationWarnings();

    Iterable<WsdlException> getValidationErrors();
}

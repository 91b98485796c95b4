/*
 * Test helper that encodes WSDL text as UTF-8 and reads it through WsdlExample.read into a builder
 * under a fixed test document URI, casting the result to Definitions. The one-argument read uses a
 * fresh DefinitionsBuilder on each call, and body wraps a fragment between HEAD and TAIL. writer
 * writes to an in-memory StringWriter, and list copies any iterable into a new list.
 */
package org.brilarex.processor.wsdl.v11;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.brilarex.processor.wsdl.example.WsdlExample;
import org.brilarex.wsdl.io.ModuleBuilder;
import org.brilarex.wsdl.v11.Definitions;

/**
 * Test support: reads WSDL text through StAX into a builder, as a caller does, and writes XML back.
 */
final class Wsdl
{
    /**
     * HEAD declares the tns, schema, SOAP, SOAP 1.2, MIME and HTTP prefixes, so fragments passed
     * to body can use them without declaring them.
     */
    static final String HEAD = "<wsdl:definitions targetNamespace='urn:t' xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/'"
        + " xmlns:tns='urn:t' xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
        + " xmlns:soap12='http://schemas.xmlsoap.org/wsdl/soap12/' xmlns:mime='http://schemas.xmlsoap.org/wsdl/mime/'"
        + " xmlns:http='http://schemas.xmlsoap.org/wsdl/http/'>";
    static final String TAIL = "</wsdl:definitions>";

    private Wsdl()
    {
    }

    /**
     * Reads a whole document.
     */
    static Definitions read(ModuleBuilder builder, String xml) throws Exception
    {
        // The cast throws ClassCastException when the builder yields something other than a
        // Definitions.
        return (Definitions)WsdlExample.read(builder, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), URI.create("urn:test.wsdl"));
    }

    static Definitions read(String xml) throws Exception
    {
        return read(new DefinitionsBuilder(), xml);
    }

    /**
     * Reads the body of a definitions element opened by HEAD.
     */
    static Definitions body(String xml) throws Exception
    {
        return read(HEAD + xml + TAIL);
    }

    static WsdlExample.XmlWriter writer()
    {
        return new WsdlExample.XmlWriter(new StringWriter());
    }

    static <T> List<T> list(Iterable<? extends T> items)
    {
        final List<T> all = new ArrayList<T>();
        for (T item : items)
        {
            all.add(item);
        }
        return all;
    }
}

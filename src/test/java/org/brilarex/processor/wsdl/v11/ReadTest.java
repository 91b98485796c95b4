/*
 * Reads WSDL 1.1 documents, mostly by putting the shared helper's head and tail strings around a
 * body, and checks the resulting Definitions. The checks cover messages and parts, port types with
 * default message names, bindings, services, documentation, and the split of types into inline
 * schemas and schema imports. They also cover the elements, attributes and call orders the builder
 * rejects. One test reuses a builder after reset, and another drives a builder event by event.
 */
package org.brilarex.processor.wsdl.v11;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.xml.namespace.QName;

import org.brilarex.exceptions.BrilaRexException;
import org.brilarex.wsdl.TypesReference;
import org.brilarex.wsdl.components.Binding;
import org.brilarex.wsdl.components.BindingMessageReference;
import org.brilarex.wsdl.components.BindingOperation;
import org.brilarex.wsdl.components.Interface;
import org.brilarex.wsdl.components.MessageReference;
import org.brilarex.wsdl.components.Operation;
import org.brilarex.wsdl.components.Port;
import org.brilarex.wsdl.components.Service;
import org.brilarex.wsdl.patterns.Direction;
import org.brilarex.wsdl.v11.Definitions;
import org.brilarex.wsdl.v11.MessageDefinition;
import org.junit.jupiter.api.Test;

/**
 * Reading a WSDL 1.1 document: the model, default message names, documentation, types, and what
 * the builder refuses.
 */
class ReadTest
{
    /**
     * Holds one message with an element part and a type part, and two empty messages. It also
     * holds a port type whose input is unnamed, whose output is named Answer and which has one
     * fault, plus a binding over it and a service with two ports.
     */
    private static final String BODY = "<wsdl:message name='In'><wsdl:part name='a' element='tns:Req'/>"
        + "<wsdl:part name='b' type='xs:string'/></wsdl:message>"
        + "<wsdl:message name='Out'/><wsdl:message name='Err'/>"
        + "<wsdl:portType name='PT'><wsdl:operation name='op' parameterOrder='a b'>"
        + "<wsdl:input message='tns:In'/><wsdl:output name='Answer' message='tns:Out'/><wsdl:fault name='f' message='tns:Err'/>"
        + "</wsdl:operation></wsdl:portType>"
        + "<wsdl:binding name='B' type='tns:PT'><wsdl:operation name='op'><wsdl:input/><wsdl:output/>"
        + "<wsdl:fault name='f'/></wsdl:operation></wsdl:binding>"
        + "<wsdl:service name='S'><wsdl:port name='P1' binding='tns:B'/><wsdl:port name='P2' binding='tns:B'/></wsdl:service>";

    @Test
    void readsTheModelAndReadsAgainAfterReset() throws Exception
    {
        final DefinitionsBuilder builder = new DefinitionsBuilder();
        // Adds name='Doc' by text replacement, which works only while HEAD contains that exact
        // start tag text.
        final Definitions wsdl = Wsdl.read(builder, Wsdl.HEAD.replace("<wsdl:definitions ", "<wsdl:definitions name='Doc' ") + BODY + Wsdl.TAIL);

        assertEquals("urn:t", wsdl.getTargetNamespace());
        assertEquals("Doc", wsdl.getName());

        final MessageDefinition in = wsdl.getMessageDefinition(new QName("urn:t", "In"));
        final List<MessageDefinition.Part> parts = Wsdl.list(in.getParts());
        assertEquals("a", parts.get(0).getName());
        assertEquals(new QName("urn:t", "Req"), parts.get(0).getReference());
        // A part that refers by element reports isTyped false; one that refers by type reports
        // true.
        assertFalse(parts.get(0).isTyped());
        assertEquals(new QName("http://www.w3.org/2001/XMLSchema", "string"), parts.get(1).getReference());
        assertTrue(parts.get(1).isTyped());
        // false restricts the count to this module's own three messages; RenderTest shows true
        // also taking in imported ones.
        assertEquals(3, Wsdl.list(wsdl.getMessageDefinitions(false)).size());

        final Interface portType = wsdl.getInterface(new QName("urn:t", "PT"));
        final Operation op = Wsdl.list(portType.getOperations()).get(0);
        assertEquals("a b", op.getParameterOrder());
        final List<MessageReference> messages = Wsdl.list(op.getMessages());
        // The fault is not among the messages: only input and output are listed, in document
        // order, with their directions.
        assertEquals(2, messages.size());
        assertEquals(Direction.IN, messages.get(0).getDirection());
        assertEquals(new QName("urn:t", "In"), messages.get(0).getMessage());
        assertEquals(Direction.OUT, messages.get(1).getDirection());
        assertEquals("Answer", messages.get(1).getName());
        assertEquals(new QName("urn:t", "Err"), Wsdl.list(op.getFaults()).get(0).getMessage());

        final Binding binding = wsdl.getBinding("B");
        // Lookup by local name and lookup by target-namespace QName return the same object.
        assertSame(binding, wsdl.getBinding(new QName("urn:t", "B")));
        assertEquals(new QName("urn:t", "PT"), binding.getInterfaceQName());
        final BindingOperation bop = Wsdl.list(binding.getOperations()).get(0);
        assertEquals(2, Wsdl.list(bop.getMessages()).size());
        assertEquals("f", Wsdl.list(bop.getFaults()).get(0).getName());

        final Service service = wsdl.getService("S");
        assertSame(service, wsdl.getService(new QName("urn:t", "S")));
        final List<Port> ports = Wsdl.list(service.getPorts());
        assertEquals("P2", ports.get(1).getName());
        assertEquals(new QName("urn:t", "B"), ports.get(1).getBindingQName());
        assertEquals(new QName("http://schemas.xmlsoap.org/wsdl/", "port"), ports.get(1).getElementQName());
        // The port links back to its module.
        assertSame(wsdl, ports.get(1).getModule());

        // Lookups that miss return null: a matching local name in another namespace, or a port
        // type name asked of services.
        assertNull(wsdl.getInterface(new QName("urn:other", "PT")));
        assertNull(wsdl.getService("PT"));

        // After reset the builder reads an unrelated document, and the earlier model still has its
        // three messages, so reset leaves built modules alone.
        builder.reset();
        final Definitions other = Wsdl.read(builder, "<w:definitions xmlns:w='http://schemas.xmlsoap.org/wsdl/' xmlns:o='urn:o'"
            + " targetNamespace='urn:o'><w:portType name='Q'/></w:definitions>");
        assertEquals("urn:o", other.getTargetNamespace());
        assertEquals("Q", Wsdl.list(other.getInterfaces(false)).get(0).getName());
        assertEquals(3, Wsdl.list(wsdl.getMessageDefinitions(false)).size());

        // An element that builds nothing leaves its parent in place for the siblings after it.
        final Definitions odd = Wsdl.body("<wsdl:service name='S'><wsdl:odd/><wsdl:port name='P' binding='tns:B'/></wsdl:service>"
            + "<wsdl:service name='T'/>");
        assertEquals("P", Wsdl.list(odd.getService("S").getPorts()).get(0).getName());
        assertEquals("T", odd.getService("T").getName());
    }

    @Test
    void namesUnnamedMessagesAsWsdl11Does() throws Exception
    {
        // Operation rr is request-response, oneWay has only an input, and sr lists its output
        // before its input. Only rr is bound, with an unnamed input and a named output.
        final Definitions wsdl = Wsdl.body("<wsdl:portType name='PT'>"
            + "<wsdl:operation name='rr'><wsdl:input message='tns:M'/><wsdl:output message='tns:M'/></wsdl:operation>"
            + "<wsdl:operation name='oneWay'><wsdl:input message='tns:M'/></wsdl:operation>"
            + "<wsdl:operation name='sr'><wsdl:output message='tns:M'/><wsdl:input message='tns:M'/></wsdl:operation>"
            + "</wsdl:portType><wsdl:binding name='B' type='tns:PT'>"
            + "<wsdl:operation name='rr'><wsdl:input/><wsdl:output name='named'/></wsdl:operation></wsdl:binding>");

        final List<Operation> ops = Wsdl.list(wsdl.getInterface("PT").getOperations());
        // Unnamed messages take the operation name plus Request and Response for request-response,
        // plus Solicit and Response for solicit-response, and the bare operation name for one-way.
        // So rr gives rrRequest and rrResponse, and sr gives srSolicit and srResponse.
        assertEquals("rrRequest", Wsdl.list(ops.get(0).getMessages()).get(0).getName());
        assertEquals("rrResponse", Wsdl.list(ops.get(0).getMessages()).get(1).getName());
        // The default name also forms a QName in the target namespace.
        assertEquals(new QName("urn:t", "rrResponse"), Wsdl.list(ops.get(0).getMessages()).get(1).getQName());
        assertEquals("oneWay", Wsdl.list(ops.get(1).getMessages()).get(0).getName());
        assertEquals("srSolicit", Wsdl.list(ops.get(2).getMessages()).get(0).getName());
        assertEquals("srResponse", Wsdl.list(ops.get(2).getMessages()).get(1).getName());

        final List<BindingMessageReference> bound = Wsdl.list(Wsdl.list(wsdl.getBinding("B").getOperations()).get(0).getMessages());
        // A binding message follows the same rule when unnamed, while an explicit name such as
        // named wins.
        assertEquals("rrRequest", bound.get(0).getName());
        assertEquals("named", bound.get(1).getName());
    }

    @Test
    void keepsDocumentationWhereItStands() throws Exception
    {
        final Definitions wsdl = Wsdl.body("<wsdl:documentation>module</wsdl:documentation>"
            + "<wsdl:types><wsdl:documentation>types</wsdl:documentation>"
            + "<xs:schema targetNamespace='urn:t'><xs:element name='E'/></xs:schema></wsdl:types>"
            + "<wsdl:message name='M'><wsdl:documentation>message</wsdl:documentation>"
            + "<wsdl:part name='p' element='tns:E'><wsdl:documentation>part</wsdl:documentation></wsdl:part>"
            + "<wsdl:part name='q' element='tns:E'/></wsdl:message>"
            + "<wsdl:portType name='PT'><wsdl:documentation>portType</wsdl:documentation>"
            + "<wsdl:operation name='op'><wsdl:documentation>operation</wsdl:documentation></wsdl:operation></wsdl:portType>");

        // Documentation is read at module, message, part, port type and operation level, and each
        // is rendered through a fresh writer.
        assertTrue(wsdl.getDocumentation(Wsdl.writer()).toString().contains(">module<"));
        final MessageDefinition message = wsdl.getMessageDefinition("M");
        assertTrue(message.getDocumentation(Wsdl.writer()).toString().contains(">message<"));
        final List<MessageDefinition.Part> parts = Wsdl.list(message.getParts());
        assertTrue(parts.get(0).getDocumentation(Wsdl.writer()).toString().contains(">part<"));
        // A part with no wsdl:documentation returns null, not an empty fragment.
        assertNull(parts.get(1).getDocumentation(Wsdl.writer()));
        final Interface portType = wsdl.getInterface("PT");
        assertTrue(portType.getDocumentation(Wsdl.writer()).toString().contains(">portType<"));
        assertTrue(Wsdl.list(portType.getOperations()).get(0).getDocumentation(Wsdl.writer()).toString().contains(">operation<"));

        final TypesReference schema = Wsdl.list(wsdl.getInlineSchemas()).get(0);
        // The types documentation belongs to no inline schema; it is rendered with wsdl:types,
        // ahead of the first schema.
        assertFalse(schema.renderAsXML(Wsdl.writer()).toString().contains("types"));
        final String xml = wsdl.renderAsXML(Wsdl.writer()).toString();
        assertTrue(xml.contains("<wsdl:types><wsdl:documentation>types</wsdl:documentation><xs:schema"), xml);
    }

    @Test
    void sortsTypesIntoInlineSchemasAndSchemaImports() throws Exception
    {
        // The first schema has a target namespace, the second holds only an import with a
        // location, and the third mixes an import with an element.
        final Definitions wsdl = Wsdl.body("<wsdl:types>"
            + "<xs:schema targetNamespace='urn:a'><xs:complexType name='C'/></xs:schema>"
            + "<xs:schema><xs:import namespace='urn:b' schemaLocation='b.xsd'/></xs:schema>"
            + "<xs:schema targetNamespace='urn:c'><xs:import namespace='urn:b'/><xs:element name='E'/></xs:schema>"
            + "</wsdl:types>");

        final List<TypesReference> inline = Wsdl.list(wsdl.getInlineSchemas());
        // The import-only schema becomes a schema import, and the other two stay inline, the third
        // despite holding its own import.
        assertEquals(2, inline.size());
        assertEquals("urn:a", inline.get(0).getNamespace());
        assertEquals("urn:c", inline.get(1).getNamespace());
        final List<TypesReference> imports = Wsdl.list(wsdl.getSchemaImports());
        assertEquals(1, imports.size());
        assertEquals("urn:b", imports.get(0).getNamespace());
        assertEquals("b.xsd", imports.get(0).getLocation());
        // An import read from inside a types schema reports isDirectImport false.
        assertFalse(((org.brilarex.wsdl.SchemaImport)imports.get(0)).isDirectImport());
        // The types references count both kinds: two inline schemas plus one import.
        assertEquals(3, Wsdl.list(wsdl.getTypesReferences()).size());
    }

    @Test
    void refusesWhatIsNotWsdl11() throws Exception
    {
        // Each document puts an element where WSDL 1.1 does not allow it: types as the root, a
        // part outside a message, an operation or a foreign element inside a message, types inside
        // an import, and a part inside a part. Each fails with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> Wsdl.read("<wsdl:types xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/'/>"));
        assertThrows(IllegalStateException.class, () -> Wsdl.body("<wsdl:part name='p'/>"));
        assertThrows(IllegalStateException.class, () -> Wsdl.body("<wsdl:message name='M'><wsdl:operation/></wsdl:message>"));
        assertThrows(IllegalStateException.class, () -> Wsdl.body("<wsdl:message name='M'><tns:x/></wsdl:message>"));
        assertThrows(IllegalStateException.class, () -> Wsdl.body("<wsdl:import namespace='urn:i'><wsdl:types/></wsdl:import>"));
        assertThrows(IllegalStateException.class,
            () -> Wsdl.body("<wsdl:message name='M'><wsdl:part name='p'><wsdl:part/></wsdl:part></wsdl:message>"));
        // Unknown unqualified attributes, color on portType and kind on part, fail with
        // BrilaRexException instead.
        assertThrows(BrilaRexException.class, () -> Wsdl.body("<wsdl:portType name='PT' color='red'/>"));
        assertThrows(BrilaRexException.class,
            () -> Wsdl.body("<wsdl:message name='M'><wsdl:part name='p' kind='x'/></wsdl:message>"));
        // The root binds no prefix to its target namespace, and reading fails with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
            () -> Wsdl.read("<wsdl:definitions targetNamespace='urn:unbound' xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/'/>"));

        final DefinitionsBuilder builder = new DefinitionsBuilder();
        // Feeds the builder events by hand; namespace declarations and attributes come after
        // startElement for the element they belong to.
        builder.startDocument(null, null);
        builder.startElement("http://schemas.xmlsoap.org/wsdl/", "definitions", "wsdl");
        builder.namespace("tns", "urn:t");
        builder.attribute("", "targetNamespace", "", "urn:t", null);
        builder.endElement();
        // Before endDocument the module is not ready and getModule throws; after endDocument the
        // target namespace is set.
        assertThrows(BrilaRexException.class, builder::getModule);
        builder.endDocument();
        assertEquals("urn:t", builder.getModule().getTargetNamespace());
    }
}

/*
 * Builds small WSDL 1.1 documents from string helpers, reads them, and checks the extension
 * objects attached to bindings, operations, messages, faults and ports. It covers SOAP 1.1 and
 * 1.2, MIME, HTTP, and elements from unknown namespaces. Each test finds an extension by namespace
 * or element name, casts it to its interface and compares attribute values, including the defaults
 * for absent attributes. Later tests cover validation of missing required attributes, refusal of
 * unknown elements in the reserved namespaces, and a custom builder registered for the SOAP
 * namespace that takes the place of the built-in one.
 */
package org.brilarex.processor.wsdl.v11;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import org.brilarex.exceptions.BrilaRexException;
import org.brilarex.processor.wsdl.implbase.AbstractExtension;
import org.brilarex.processor.wsdl.io.AbstractExtensionBuilder;
import org.brilarex.wsdl.components.Binding;
import org.brilarex.wsdl.components.BindingMessageReference;
import org.brilarex.wsdl.components.BindingOperation;
import org.brilarex.wsdl.components.Port;
import org.brilarex.wsdl.exceptions.WsdlException;
import org.brilarex.wsdl.extension.Extensible;
import org.brilarex.wsdl.extension.Extension;
import org.brilarex.wsdl.io.ModuleBuilder;
import org.brilarex.wsdl.v11.Definitions;
import org.brilarex.wsdl.v11.http.HttpAddress;
import org.brilarex.wsdl.v11.http.HttpBinding;
import org.brilarex.wsdl.v11.http.HttpOperation;
import org.brilarex.wsdl.v11.http.HttpUrlStyle;
import org.brilarex.wsdl.v11.mime.MimeContainer;
import org.brilarex.wsdl.v11.mime.MimeContent;
import org.brilarex.wsdl.v11.mime.MimeXML;
import org.brilarex.wsdl.v11.soap.Soap11Body;
import org.brilarex.wsdl.v11.soap.Soap11Fault;
import org.brilarex.wsdl.v11.soap.Soap11Header;
import org.brilarex.wsdl.v11.soap.Soap11Operation;
import org.brilarex.wsdl.v11.soap.Soap12Body;
import org.brilarex.wsdl.v11.soap.Soap12Fault;
import org.brilarex.wsdl.v11.soap.Soap12Header;
import org.brilarex.wsdl.v11.soap.Soap12Operation;
import org.brilarex.wsdl.v11.soap.SoapAddress;
import org.brilarex.wsdl.v11.soap.SoapBinding;
import org.junit.jupiter.api.Test;

/**
 * The SOAP 1.1, SOAP 1.2, MIME, HTTP and foreign extension elements: read, rendered and validated.
 */
class ExtensionsTest
{
    /**
     * Namespace URIs of WSDL 1.1 and of its SOAP 1.1, SOAP 1.2, MIME and HTTP bindings; the last
     * four are built by appending to the first.
     */
    private static final String WSDL = "http://schemas.xmlsoap.org/wsdl/";
    private static final String SOAP = WSDL + "soap/";
    private static final String SOAP12 = WSDL + "soap12/";
    private static final String MIME = WSDL + "mime/";
    private static final String HTTP = WSDL + "http/";

    @Test
    void soap11ExtensionsAreRead() throws Exception
    {
        // The assertions below expect tns to map to urn:t, so message='tns:Hdr' must read as the
        // QName {urn:t}Hdr.
        final Definitions defs = Wsdl.body(binding("B", "<soap:binding style='rpc'/>"
            + op("op", "<soap:operation soapAction='urn:a' style='document'/><wsdl:input name='i'>"
            + "<soap:body parts='a b' encodingStyle='urn:e1 urn:e2'/>"
            + "<soap:header message='tns:Hdr' part='h'><soap:headerfault message='tns:Hdr' part='f'/></soap:header>"
            + "</wsdl:input><wsdl:fault name='F'><soap:fault name='F'/></wsdl:fault>")) + service("<soap:address location='urn:s'/>"));
        final Binding binding = defs.getBinding("B");
        final SoapBinding soap = (SoapBinding)first(binding.getExtensions(SOAP));
        // No transport attribute is given, yet the SOAP HTTP transport URI comes back, so this
        // pins a default.
        assertEquals("http://schemas.xmlsoap.org/soap/http", soap.getTransport());
        assertEquals("rpc", soap.getStyle());
        final BindingOperation op = first(binding.getOperations());
        final Soap11Operation operation = (Soap11Operation)first(op.getExtensions(SOAP));
        assertEquals("urn:a", operation.getAction());
        assertEquals("document", operation.getStyle());
        final List<Extension> in = Wsdl.list(first(op.getMessages()).getExtensions(SOAP));
        final Soap11Body body = (Soap11Body)in.get(0);
        // An absent use attribute reads as literal.
        assertEquals("literal", body.getUse());
        assertEquals(List.of("a", "b"), Wsdl.list(body.getParts()));
        // SOAP 1.1 encodingStyle comes back as a list split at whitespace, unlike SOAP 1.2 below,
        // where the same value stays one string.
        assertEquals(List.of("urn:e1", "urn:e2"), Wsdl.list(body.getEncodingStyle()));
        // The header is the input's second extension, after the body, so the list follows document
        // order.
        final Soap11Header header = (Soap11Header)in.get(1);
        assertEquals(new QName("urn:t", "Hdr"), header.getMessage());
        assertFalse(header.isFault());
        // The headerfault is not a sibling of the header: it hangs under it, is reached through
        // the Extensible view, and reports isFault true.
        final Soap11Header fault = (Soap11Header)first(((Extensible)header).getExtensions());
        assertTrue(fault.isFault());
        assertEquals(new QName("urn:t", "Hdr"), fault.getMessage());
        assertEquals("F", ((Soap11Fault)first(first(op.getFaults()).getExtensions(SOAP))).getName());
        assertEquals("urn:s", ((SoapAddress)first(port(defs).getExtensions(SOAP))).getLocation());
    }

    @Test
    void soapOperationStyleFallsBackToBindingThenDocument() throws Exception
    {
        final Definitions defs = Wsdl.body(binding("R", "<soap:binding style='rpc'/>" + op("op", "<soap:operation/>"))
            + binding("D", "<soap:binding/>" + op("op", "<soap:operation/>")) + binding("N", op("op", "<soap:operation/>")));
        // Each row pairs a binding name with its expected style. R's operation takes rpc from
        // soap:binding, D's soap:binding gives no style so document applies, and N has no
        // soap:binding at all yet still gets document.
        for (String[] expected : new String[][] {{"R", "rpc"}, {"D", "document"}, {"N", "document"}})
        {
            final Extension operation = first(first(defs.getBinding(expected[0]).getOperations()).getExtensions(SOAP));
            assertEquals(expected[1], ((Soap11Operation)operation).getStyle(), expected[0]);
        }
    }

    @Test
    void soap12ExtensionsAreRead() throws Exception
    {
        final Definitions defs = Wsdl.body(binding("B", "<soap12:binding style='rpc' transport='urn:tr'/>"
            + op("a", "<soap12:operation soapAction='urn:a' soapActionRequired='true'/><wsdl:input name='i'>"
            + "<soap12:body use='encoded' encodingStyle='urn:e1 urn:e2'/><soap12:header message='tns:Hdr' part='h'/></wsdl:input>"
            + "<wsdl:fault name='F'><soap12:fault name='F'/></wsdl:fault>") + op("b", "<soap12:operation style='document'/>")
            + op("c", "<soap12:operation soapActionRequired='1'/>"))
            + service("<soap12:address location='urn:s'/>"));
        final Binding binding = defs.getBinding("B");
        // soap12:binding is read through the same SoapBinding interface as SOAP 1.1, here with an
        // explicit transport.
        assertEquals("urn:tr", ((SoapBinding)first(binding.getExtensions(SOAP12))).getTransport());
        final List<BindingOperation> ops = Wsdl.list(binding.getOperations());
        final Soap12Operation a = (Soap12Operation)first(ops.get(0).getExtensions(SOAP12));
        // soapActionRequired accepts 'true' and, for operation c, '1'; when it is absent, as on b,
        // it reads false.
        assertTrue(a.isActionRequired());
        // Operation a gives no style, so rpc comes from the binding.
        assertEquals("rpc", a.getStyle());
        final Soap12Operation b = (Soap12Operation)first(ops.get(1).getExtensions(SOAP12));
        assertFalse(b.isActionRequired());
        assertTrue(((Soap12Operation)first(ops.get(2).getExtensions(SOAP12))).isActionRequired());
        final List<Extension> in = Wsdl.list(first(ops.get(0).getMessages()).getExtensions(SOAP12));
        final Soap12Body body = (Soap12Body)in.get(0);
        assertEquals("encoded", body.getUse());
        // Unlike SOAP 1.1, the encodingStyle value stays a single string, space included.
        assertEquals("urn:e1 urn:e2", body.getEncodingStyle());
        // No parts attribute yields an empty iterable, not null.
        assertTrue(Wsdl.list(body.getParts()).isEmpty());
        final Soap12Header header = (Soap12Header)in.get(1);
        assertEquals(new QName("urn:t", "Hdr"), header.getMessage());
        assertEquals("F", ((Soap12Fault)first(first(ops.get(0).getFaults()).getExtensions(SOAP12))).getName());
        assertEquals("urn:s", ((SoapAddress)first(port(defs).getExtensions(SOAP12))).getLocation());
    }

    @Test
    void mimeMultipartHoldsPartsWithTheirContent() throws Exception
    {
        final Definitions defs = Wsdl.body(binding("B", op("op", "<wsdl:output name='o'><mime:multipartRelated>"
            + "<mime:part><soap:body parts='body'/></mime:part>"
            + "<mime:part><mime:content part='img' type='image/png'/><mime:content part='any'/></mime:part>"
            + "<mime:part><mime:mimeXml part='x'/></mime:part></mime:multipartRelated></wsdl:output>")));
        // output() gives the operation's only message, here the wsdl:output; its first MIME
        // extension is the multipartRelated element, read as a MimeContainer.
        final MimeContainer related = (MimeContainer)first(output(defs, "B").getExtensions(MIME));
        final List<Extension> parts = Wsdl.list(related.getExtensions());
        // Each mime:part is itself a container, identified by its element QName, and holds the
        // extensions written inside it.
        assertEquals(new QName(MIME, "part"), parts.get(0).getElementQName());
        assertEquals(List.of("body"), Wsdl.list(((Soap11Body)first(((MimeContainer)parts.get(0)).getExtensions(SOAP))).getParts()));
        // Filtering by element QName picks only the mime:content children of the second part, in
        // document order.
        final List<Extension> contents = Wsdl.list(((MimeContainer)parts.get(1)).getExtensions(new QName(MIME, "content")));
        assertEquals("image/png", ((MimeContent)contents.get(0)).getType());
        assertEquals("*/*", ((MimeContent)contents.get(1)).getType());
        assertEquals("x", ((MimeXML)first(((MimeContainer)parts.get(2)).getExtensions())).getPart());
    }

    @Test
    void httpExtensionsAreRead() throws Exception
    {
        final Definitions defs = Wsdl.body(binding("B", "<http:binding verb='GET'/>"
            + op("a", "<http:operation location='/a'/><wsdl:input name='i'><http:urlEncoded/></wsdl:input>")
            + op("b", "<http:operation location='/b/(x)'/><wsdl:input name='i'><http:urlReplacement/></wsdl:input>"))
            + service("<http:address location='urn:h'/>"));
        final Binding binding = defs.getBinding("B");
        assertEquals("GET", ((HttpBinding)first(binding.getExtensions(HTTP))).getVerb());
        final List<BindingOperation> ops = Wsdl.list(binding.getOperations());
        // The location is kept as written, parentheses included.
        assertEquals("/b/(x)", ((HttpOperation)first(ops.get(1).getExtensions(HTTP))).getLocation());
        // http:urlEncoded and http:urlReplacement are both read as HttpUrlStyle and are told apart
        // by isEncoded and isReplacement.
        assertTrue(((HttpUrlStyle)first(first(ops.get(0).getMessages()).getExtensions(HTTP))).isEncoded());
        assertTrue(((HttpUrlStyle)first(first(ops.get(1).getMessages()).getExtensions(HTTP))).isReplacement());
        assertEquals("urn:h", ((HttpAddress)first(port(defs).getExtensions(HTTP))).getLocation());
    }

    @Test
    void foreignExtensionIsKeptAndRenderedWhole() throws Exception
    {
        final Definitions defs = Wsdl.body(binding("B",
            "<wsp:Policy xmlns:wsp='urn:p' wsp:Id='pol'>kept<wsp:All><wsp:Item n='2'/></wsp:All></wsp:Policy>"));
        final Extension policy = first(defs.getBinding("B").getExtensions("urn:p"));
        // The whole foreign subtree, text included, is rendered back. Attribute quotes become
        // double, the namespace declaration follows the attribute, and the empty wsp:Item gets an
        // explicit end tag.
        assertEquals("<wsp:Policy wsp:Id=\"pol\" xmlns:wsp=\"urn:p\">kept<wsp:All><wsp:Item n=\"2\"></wsp:Item></wsp:All></wsp:Policy>",
            policy.renderAsXML(Wsdl.writer()).toString());
    }

    @Test
    void requiredFlagAndAttributesStayWithTheirOwnExtension() throws Exception
    {
        final Definitions defs = Wsdl.body(binding("B",
            "<x:a xmlns:x='urn:x' wsdl:required='true' one='1'/><x:b xmlns:x='urn:x' two='2'/><x:c xmlns:x='urn:x' wsdl:required='1'/>"));
        final List<Extension> foreign = Wsdl.list(defs.getBinding("B").getExtensions("urn:x"));
        assertTrue(foreign.get(0).isRequired());
        assertFalse(foreign.get(1).isRequired());
        assertTrue(foreign.get(2).isRequired());
        // The wsdl:required attribute also stays among the first element's attribute names, and a
        // set is compared so order is not checked. The second element carries only its own
        // attribute, so nothing leaks between siblings.
        assertEquals(Set.of(new QName(WSDL, "required"), new QName("one")), Set.copyOf(Wsdl.list(foreign.get(0).getAttributeNames())));
        assertEquals(List.of(new QName("two")), Wsdl.list(foreign.get(1).getAttributeNames()));
    }

    @Test
    void registeredBuilderTakesChargeOfItsNamespace() throws Exception
    {
        final ModuleBuilder builder = new DefinitionsBuilder();
        final MarkingBuilder marking = new MarkingBuilder();
        // Registers the marking builder for SOAP 1.1 elements inside WSDL 1.1 ones, matching the
        // namespaces the builder reports for itself.
        builder.registerExtensionBuilder(WSDL, SOAP, marking);
        final Definitions defs = Wsdl.read(builder, Wsdl.HEAD + service("<soap:address location='urn:h'/>") + Wsdl.TAIL);
        // assertSame proves the port's extension is the object the marking builder made, not a
        // built-in SOAP address.
        assertSame(marking.made.get(0), first(port(defs).getExtensions(SOAP)));
        // The location attribute reaches the extension through the fields the base builder filled
        // before finishAndReset.
        assertEquals("urn:h", marking.made.get(0).getAttributeValue(new QName("location")));
    }

    @Test
    void builderRefusesPatternsAndOtherWsdlVersions()
    {
        final ModuleBuilder builder = new DefinitionsBuilder();
        // Registering a message exchange pattern throws UnsupportedOperationException, and an
        // extension builder keyed to a WSDL namespace other than the 1.1 one is rejected with
        // IllegalArgumentException.
        assertThrows(UnsupportedOperationException.class, () -> builder.registerMessageExchangePattern("urn:mep", "urn:policy", List.of()));
        assertThrows(IllegalArgumentException.class,
            () -> builder.registerExtensionBuilder("http://www.w3.org/ns/wsdl", SOAP, new MarkingBuilder()));
    }

    @Test
    void missingRequiredAttributeIsOneErrorNamingParentAndElement() throws Exception
    {
        // Bad omits verb, location and part, and the first two ports omit location. Good and the
        // last two ports supply them, so each failing extension lacks exactly one attribute.
        final Definitions defs = Wsdl.body(binding("Bad", "<http:binding/>"
            + op("op", "<http:operation/><wsdl:output name='o'><mime:mimeXml/></wsdl:output>"))
            + binding("Good", "<http:binding verb='POST'/>"
            + op("op", "<http:operation location='/op'/><wsdl:output name='o'><mime:mimeXml part='x'/></wsdl:output>"))
            + service("<soap:address/>", "<http:address/>", "<soap:address location='urn:h'/>", "<http:address location='urn:h'/>"));
        final Binding bad = defs.getBinding("Bad");
        // Each error names the enclosing WSDL element as its parent and the extension element
        // itself.
        assertOneError(first(bad.getExtensions()), new QName(WSDL, "binding"), new QName(HTTP, "binding"));
        assertOneError(first(first(bad.getOperations()).getExtensions()), new QName(WSDL, "operation"), new QName(HTTP, "operation"));
        assertOneError(first(output(defs, "Bad").getExtensions()), new QName(WSDL, "output"), new QName(MIME, "mimeXml"));
        // Ports come in the order passed to service(), P0 to P3.
        final List<Port> ports = Wsdl.list(defs.getService("S").getPorts());
        assertOneError(first(ports.get(0).getExtensions()), new QName(WSDL, "port"), new QName(SOAP, "address"));
        assertOneError(first(ports.get(1).getExtensions()), new QName(WSDL, "port"), new QName(HTTP, "address"));
        final Binding good = defs.getBinding("Good");
        // The complete counterparts of every failing extension validate with no errors.
        for (Extensible holder : List.of(good, first(good.getOperations()), output(defs, "Good"), ports.get(2), ports.get(3)))
        {
            final Extension complete = first(holder.getExtensions());
            complete.validate();
            assertTrue(Wsdl.list(complete.getValidationErrors()).isEmpty(), complete.getElementQName().toString());
        }
    }

    @Test
    void unknownElementInSoapMimeOrHttpNamespaceIsRefused()
    {
        // Each reserved prefix gets an element it does not define; reading must fail with a
        // message that names the element.
        for (String prefix : List.of("soap", "soap12", "mime", "http"))
        {
            final BrilaRexException refused = assertThrows(BrilaRexException.class, () -> Wsdl.body(binding("B", "<" + prefix + ":bogus/>")));
            assertTrue(refused.getMessage().contains("bogus"), prefix);
        }
    }

    private static String binding(String name, String content)
    {
        return "<wsdl:binding name='" + name + "' type='tns:PT'>" + content + "</wsdl:binding>";
    }

    private static String op(String name, String content)
    {
        return "<wsdl:operation name='" + name + "'>" + content + "</wsdl:operation>";
    }

    private static String service(String... ports)
    {
        final StringBuilder all = new StringBuilder("<wsdl:service name='S'>");
        for (int i = 0; i < ports.length; i++)
        {
            // Ports are named P0, P1 and so on by index, all bound to tns:B; the validation test
            // relies on this order.
            all.append("<wsdl:port name='P").append(i).append("' binding='tns:B'>").append(ports[i]).append("</wsdl:port>");
        }
        return all.append("</wsdl:service>").toString();
    }

    private static <T> T first(Iterable<T> items)
    {
        // Throws NoSuchElementException on an empty iterable, which fails the calling test.
        return items.iterator().next();
    }

    private static Port port(Definitions defs)
    {
        return first(defs.getService("S").getPorts());
    }

    private static BindingMessageReference output(Definitions defs, String binding)
    {
        // Takes the first message of the first operation; in the MIME and validation tests that is
        // the operation's only message, its wsdl:output.
        return first(first(defs.getBinding(binding).getOperations()).getMessages());
    }

    private static void assertOneError(Extension extension, QName parent, QName element)
    {
        // validate runs before the errors are read; exactly one error must come back, and both of
        // its QNames must match.
        extension.validate();
        final List<WsdlException> errors = Wsdl.list(extension.getValidationErrors());
        assertEquals(1, errors.size(), element.toString());
        assertEquals(parent, errors.get(0).getParentQName());
        assertEquals(element, errors.get(0).getElementQName());
    }

    /**
     * A builder that wraps whatever the base builder collected in a bare extension and records
     * each one, so a test can check identity and attribute values.
     */
    private static final class MarkingBuilder extends AbstractExtensionBuilder
    {
        MarkingBuilder()
        {
            // The WSDL 1.1 namespace passed here matches the first argument of
            // registerExtensionBuilder in the test.
            super(WSDL);
        }

        public Extension finishAndReset()
        {
            // The extension is built from the base builder's parent, element name, attributes and
            // required flag, and that must happen before clear() runs.
            made.add(new AbstractExtension(parent, extensionName, attributes, isRequired)
            {
                public void validate()
                {
                }
            });
            clear();
            // Returns the newest entry of made, the same object the test compares with assertSame.
            return made.get(made.size() - 1);
        }

        public String getExtensionNamespace()
        {
            // Declares SOAP 1.1 as the namespace this builder handles, matching its registration.
            return SOAP;
        }

        final List<Extension> made = new ArrayList<Extension>();
    }
}

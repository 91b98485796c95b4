/*
 * Checks that a rendered Definitions reads back to the same model and text, and that part
 * references keep their namespace and prefix across a round trip. It also checks that resolving a
 * wsdl:import with a caller-made reference merges the imported module into lookups, listings and
 * output. Written and its two subclasses are those references, and each renders itself as a
 * wsdl:import. The last two tests exercise prefix bindings on a module and on nested extensions,
 * where lookups fall back to the parent and rebinding a prefix on the same node is refused.
 */
package org.brilarex.processor.wsdl.v11;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.xml.namespace.QName;

import org.brilarex.exceptions.BrilaRexException;
import org.brilarex.io.ContentHandler;
import org.brilarex.io.DtdAttributeKind;
import org.brilarex.io.FragmentBuilder;
import org.brilarex.processor.wsdl.ModuleResolvable;
import org.brilarex.processor.wsdl.ResolutionListener;
import org.brilarex.processor.wsdl.implbase.BindingRetainer;
import org.brilarex.wsdl.Contained;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.Module;
import org.brilarex.wsdl.ModuleReference;
import org.brilarex.wsdl.SchemaImport;
import org.brilarex.wsdl.components.Interface;
import org.brilarex.wsdl.components.Operation;
import org.brilarex.wsdl.extension.Extensible;
import org.brilarex.wsdl.v11.AmbiguousImport;
import org.brilarex.wsdl.v11.Definitions;
import org.brilarex.wsdl.v11.MessageDefinition;
import org.junit.jupiter.api.Test;

/**
 * Rendering and reading back, imports, and namespace contexts.
 */
class RenderTest
{
    /**
     * Holds one of each top-level WSDL 1.1 element, with mixed-content documentation, an
     * unresolved import, an ext-prefixed attribute and SOAP extensions.
     */
    private static final String FULL = "<wsdl:documentation>About <b>t</b></wsdl:documentation>"
        + "<wsdl:import namespace='urn:i' location='i.wsdl'/>"
        + "<wsdl:types><wsdl:documentation>Types</wsdl:documentation>"
        + "<xs:schema targetNamespace='urn:t'><xs:element name='E' type='xs:string'/></xs:schema>"
        + "<xs:schema><xs:import namespace='urn:s' schemaLocation='s.xsd'/></xs:schema></wsdl:types>"
        + "<wsdl:message name='In'><wsdl:documentation>msg</wsdl:documentation>"
        + "<wsdl:part name='a' element='tns:E'><wsdl:documentation>part</wsdl:documentation></wsdl:part>"
        + "<wsdl:part name='b' type='xs:int'/></wsdl:message><wsdl:message name='Out'/>"
        + "<wsdl:portType name='P' ext:a='1'><wsdl:documentation>pt</wsdl:documentation>"
        + "<wsdl:operation name='op' parameterOrder='a b'><wsdl:input message='tns:In'/><wsdl:output message='tns:Out'/>"
        + "<wsdl:fault name='f' message='tns:Out'/></wsdl:operation></wsdl:portType>"
        + "<wsdl:binding name='B' type='tns:P'><soap:binding style='document'/>"
        + "<wsdl:operation name='op'><soap:operation soapAction='urn:op'/><wsdl:input><soap:body/></wsdl:input>"
        + "<wsdl:output><soap:body/></wsdl:output><wsdl:fault name='f'><soap:fault name='f'/></wsdl:fault></wsdl:operation>"
        + "</wsdl:binding><wsdl:service name='S'><wsdl:port name='Q' binding='tns:B'><soap:address location='http://x/'/>"
        + "</wsdl:port></wsdl:service>";

    @Test
    void renderedDocumentReadsBackAsTheSameModel() throws Exception
    {
        // head() binds ext and adds ext:top and a name to the root, so root attributes take part
        // in the round trip too.
        final Definitions first = Wsdl.read(head("urn:t", "xmlns:ext='urn:e' ext:top='y' name='N'") + FULL + Wsdl.TAIL);
        final String text = xml(first);
        final Definitions again = Wsdl.read(text);

        // Rendering the reread model gives identical text, so one round trip reaches a fixed
        // point.
        assertEquals(text, xml(again));
        // Each string must appear in the output: prefixed references and attributes as they were
        // read, and the types documentation ahead of the schema.
        for (String written : new String[] {"ext:a=\"1\"", "element=\"tns:E\"", "type=\"xs:int\"", "message=\"tns:In\"",
            "type=\"tns:P\"", "binding=\"tns:B\"", "soapAction=\"urn:op\"", "location=\"http://x/\"",
            "<wsdl:types><wsdl:documentation>Types</wsdl:documentation><xs:schema"})
        {
            assertTrue(text.contains(written), written);
        }

        assertEquals("N y", again.getName() + " " + again.getExtensibilityAttributeValue(new QName("urn:e", "top")));
        assertEquals("<wsdl:documentation>About <b>t</b></wsdl:documentation>", again.getDocumentation(Wsdl.writer()).toString());
        // With nothing resolving it, the wsdl:import stays an ambiguous import that holds its
        // namespace and location.
        final AmbiguousImport imported = first(again.getAmbiguousImports());
        assertEquals("urn:i i.wsdl", imported.getNamespace() + " " + imported.getLocation());
        assertEquals("urn:t", first(again.getInlineSchemas()).getNamespace());
        assertEquals("s.xsd", first(again.getSchemaImports()).getLocation());

        final MessageDefinition in = again.getMessageDefinition("In");
        assertEquals("<wsdl:documentation>msg</wsdl:documentation>", in.getDocumentation(Wsdl.writer()).toString());
        final MessageDefinition.Part part = first(in.getParts());
        assertEquals(new QName("urn:t", "E"), part.getReference());
        assertEquals("<wsdl:documentation>part</wsdl:documentation>", part.getDocumentation(Wsdl.writer()).toString());

        final Interface portType = again.getInterface("P");
        assertEquals("<wsdl:documentation>pt</wsdl:documentation>", portType.getDocumentation(Wsdl.writer()).toString());
        assertEquals("1", portType.getExtensibilityAttributeValue(new QName("urn:e", "a")));
        final Operation op = first(portType.getOperations());
        assertEquals("a b", op.getParameterOrder());
        assertEquals(new QName("urn:t", "Out"), first(op.getFaults()).getMessage());

        assertEquals(new QName("urn:t", "P"), again.getBinding("B").getInterfaceQName());
        assertEquals(new QName("urn:t", "B"), first(again.getService("S").getPorts()).getBindingQName());
    }

    @Test
    void partReferenceKeepsItsNamespaceThroughGeneratedOrAdoptedPrefix() throws Exception
    {
        // Four parts probe prefix handling. gen shadows tns with urn:g, and rebound shadows tns
        // with urn:x, which the root binds to x. own uses a prefix only it declares, and unbound
        // uses y for urn:x.
        final Definitions first = Wsdl.read(head("urn:t", "xmlns:x='urn:x'")
            + "<wsdl:message name='M'><wsdl:part name='gen' element='tns:E' xmlns:tns='urn:g'/>"
            + "<wsdl:part name='rebound' element='tns:E' xmlns:tns='urn:x'/>"
            + "<wsdl:part name='own' element='own:E' xmlns:own='urn:own'/>"
            + "<wsdl:part name='unbound' type='y:T' xmlns:y='urn:x'/></wsdl:message>" + Wsdl.TAIL);
        final List<MessageDefinition.Part> before = Wsdl.list(first.getMessageDefinition("M").getParts());
        final List<MessageDefinition.Part> after = Wsdl.list(Wsdl.read(xml(first)).getMessageDefinition("M").getParts());
        // Each entry is a namespace and a leading prefix. The shadowed tns becomes a generated
        // prefix starting wsns, both prefixes for urn:x settle on the root's x, and own keeps its
        // own prefix; startsWith allows for the generated suffix.
        final String[] expected = {"urn:g wsns", "urn:x x", "urn:own own", "urn:x x"};
        for (int i = 0; i < expected.length; i++)
        {
            final QName read = before.get(i).getReference();
            final QName reread = after.get(i).getReference();
            assertTrue((read.getNamespaceURI() + " " + read.getPrefix()).startsWith(expected[i]), read.toString());
            // The reread reference must match the QName and, because QName equality ignores
            // prefixes, the prefix as a separate check.
            assertEquals(read, reread);
            assertEquals(read.getPrefix(), reread.getPrefix());
        }
    }

    @Test
    void importedModuleJoinsLookupsListingsAndRender() throws Exception
    {
        final Definitions main = Wsdl.body("<wsdl:import namespace='urn:i' location='i.wsdl'/><wsdl:portType name='P'/>");
        // Before resolution the import renders from what was read, with its own location.
        assertTrue(xml(main).contains("<wsdl:import namespace=\"urn:i\" location=\"i.wsdl\">"));
        final Definitions lib = library();
        final Ref ref = new Ref(lib);

        // The reference is matched to the ambiguous import by its namespace, urn:i.
        main.disambiguateImport("urn:i", ref);

        assertTrue(Wsdl.list(main.getAmbiguousImports()).isEmpty());
        assertEquals(List.of(ref), Wsdl.list(main.getModuleReferences()));
        // QName lookups in urn:i now reach the imported module's components and return the very
        // same objects.
        assertSame(lib.getMessageDefinition("M"), main.getMessageDefinition(new QName("urn:i", "M")));
        assertSame(lib.getInterface("P"), main.getInterface(new QName("urn:i", "P")));
        assertSame(lib.getBinding("B"), main.getBinding(new QName("urn:i", "B")));
        assertSame(lib.getService("S"), main.getService(new QName("urn:i", "S")));
        // With true, listings give this module's components first and the imported ones after
        // them.
        assertEquals(List.of(main.getInterface("P"), lib.getInterface("P")), Wsdl.list(main.getInterfaces(true)));
        assertEquals(List.of(lib.getMessageDefinition("M")), Wsdl.list(main.getMessageDefinitions(true)));
        // The output now comes from the reference, so lib.wsdl replaces i.wsdl.
        assertTrue(xml(main).contains("location=\"lib.wsdl\"") && !xml(main).contains("i.wsdl"));
    }

    @Test
    void pendingReferenceReachesModuleOnlyOnceResolved() throws Exception
    {
        final Definitions main = Wsdl.body("<wsdl:import namespace='urn:i' location='i.wsdl'/>");
        final Definitions lib = library();
        final Ref ref = new Ref(null);

        // A namespace with no matching import changes nothing, and no listener is registered.
        main.disambiguateImport("urn:other", ref);
        assertEquals(1, Wsdl.list(main.getAmbiguousImports()).size());
        assertNull(ref.listener);

        main.disambiguateImport("urn:i", ref);
        assertEquals(List.of(ref), Wsdl.list(main.getModuleReferences()));
        // The reference is attached but has no target yet, so lookups through it find nothing.
        assertNull(main.getInterface(new QName("urn:i", "P")));
        assertTrue(Wsdl.list(main.getBindings(true)).isEmpty());

        // Notifying twice is allowed: afterwards lookups reach lib and B is listed once, so a
        // repeated notification adds nothing.
        ref.listener.resolved(ref, lib);
        ref.listener.resolved(ref, lib);
        assertSame(lib.getInterface("P"), main.getInterface(new QName("urn:i", "P")));
        assertEquals(List.of(lib.getBinding("B")), Wsdl.list(main.getBindings(true)));
    }

    @Test
    void typesReferenceReplacesFirstImportOfItsNamespace() throws Exception
    {
        // Two imports share urn:s; the direct schema import takes the place of the first one only,
        // leaving b.xsd ambiguous.
        final Definitions main = Wsdl.body("<wsdl:import namespace='urn:s' location='a.xsd'/><wsdl:import namespace='urn:s' location='b.xsd'/>");
        final DirectImport schema = new DirectImport();

        main.disambiguateImport("urn:s", schema);

        assertEquals("b.xsd", first(main.getAmbiguousImports()).getLocation());
        assertEquals(List.of(schema), Wsdl.list(main.getTypesReferences()));
        assertEquals(List.of(schema), Wsdl.list(main.getSchemaImports()));
        assertTrue(Wsdl.list(main.getInlineSchemas()).isEmpty());
        // The direct import renders itself as a wsdl:import, and no wsdl:types element is written
        // for it.
        assertTrue(xml(main).contains("location=\"direct.xsd\"") && !xml(main).contains("wsdl:types"));
    }

    @Test
    void definitionsAnswersFromItsBindingsAndRefusesRebinding() throws Exception
    {
        // The module itself answers namespace queries from the bindings added to it.
        final BindingRetainer module = (BindingRetainer)Wsdl.body("");
        assertNull(module.getNamespaceURI("p"));
        module.addBinding("p", "urn:p");
        module.addBinding("q", "urn:p");

        assertEquals("urn:p", module.getNamespaceURI("p"));
        // Two prefixes are bound to one URI: getPrefix may return either, and getPrefixes returns
        // both.
        assertTrue(List.of("p", "q").contains(module.getPrefix("urn:p")));
        assertEquals(2, Wsdl.list(() -> module.getPrefixes("urn:p")).size());
        // An unknown URI gives null rather than an empty iterator.
        assertNull(module.getPrefixes("urn:none"));
        // Binding a prefix again fails even when the URI is the same.
        assertThrows(BrilaRexException.class, () -> module.addBinding("p", "urn:p"));
    }

    @Test
    void extensionContextsFallBackThroughTheirParents() throws Exception
    {
        // Nests multipartRelated, part, header and headerfault under the input; inner() walks one
        // level down each time by taking the first extension.
        final Definitions wsdl = Wsdl.body("<wsdl:binding name='B' type='tns:P'><wsdl:operation name='op'><wsdl:input><mime:multipartRelated><mime:part>"
            + "<soap:header message='tns:H' part='h' use='literal'><soap:headerfault message='tns:H' part='h' use='literal'/>"
            + "</soap:header></mime:part></mime:multipartRelated></wsdl:input></wsdl:operation></wsdl:binding>");
        final Extensible input = first(first(wsdl.getBinding("B").getOperations()).getMessages());
        final BindingRetainer related = inner(input);
        final BindingRetainer part = inner((Extensible)related);
        final BindingRetainer header = inner((Extensible)part);
        final BindingRetainer fault = inner((Extensible)header);

        related.addBinding("a", "urn:a");
        // A binding added on the outer container is visible from the headerfault three levels
        // down.
        assertEquals("urn:a", fault.getNamespaceURI("a"));
        assertEquals("a", part.getPrefix("urn:a"));
        part.addBinding("b", "urn:a");
        // The local prefix comes before the inherited one.
        assertEquals(List.of("b", "a"), Wsdl.list(() -> part.getPrefixes("urn:a")));

        header.addBinding("a", "urn:h");
        // header's rebinding of a shadows the outer binding for header and everything below it,
        // while part still sees urn:a, so fault lists only b for urn:a.
        assertEquals("urn:h", fault.getNamespaceURI("a"));
        assertEquals("urn:a", part.getNamespaceURI("a"));
        assertEquals(List.of("b"), Wsdl.list(() -> fault.getPrefixes("urn:a")));
        assertNull(fault.getPrefix("urn:zz"));
        // Shadowing a parent's prefix is allowed, but rebinding a prefix already bound on the same
        // node fails, whatever the URI.
        assertThrows(BrilaRexException.class, () -> part.addBinding("b", "urn:a"));
        assertThrows(BrilaRexException.class, () -> header.addBinding("a", "urn:x"));
    }

    private static String head(String tns, String more)
    {
        // Replacing each quoted 'urn:t' in HEAD moves the target namespace, along with any prefix
        // HEAD binds to it; the extra attributes go just before targetNamespace.
        return Wsdl.HEAD.replace("'urn:t'", "'" + tns + "'").replace("targetNamespace=", more + " targetNamespace=");
    }

    private static Definitions library() throws Exception
    {
        // A library in urn:i with one component of each kind the import tests look up by name.
        return Wsdl.read(head("urn:i", "") + "<wsdl:message name='M'/><wsdl:portType name='P'/>"
            + "<wsdl:binding name='B' type='tns:P'/><wsdl:service name='S'/>" + Wsdl.TAIL);
    }

    private static String xml(Definitions module)
    {
        return module.renderAsXML(Wsdl.writer()).toString();
    }

    private static <T> T first(Iterable<T> items)
    {
        return items.iterator().next();
    }

    private static BindingRetainer inner(Extensible parent)
    {
        return (BindingRetainer)first(parent.getExtensions());
    }

    /**
     * A caller's reference (to a module, or a schema imported directly): renders a wsdl:import.
     */
    private abstract static class Written implements Contained
    {
        Written(String namespace, String location)
        {
            this.namespace = namespace;
            this.location = location;
        }

        /**
         * No parent or module is reported; the tests need only the namespace, location and
         * rendering.
         */
        public Container getParent()
        {
            return null;
        }

        public Module getModule()
        {
            return null;
        }

        public void render(ContentHandler handler)
        {
            // Writes a wsdl:import with this reference's namespace and location, which is how the
            // import tests see the reference take over in the output.
            handler.startElement("http://schemas.xmlsoap.org/wsdl/", "import", "wsdl");
            handler.attribute("", "namespace", "", namespace, DtdAttributeKind.CDATA);
            handler.attribute("", "location", "", location, DtdAttributeKind.CDATA);
            handler.endElement();
        }

        public <N> N renderAsXML(FragmentBuilder<N> builder)
        {
            // Renders into the builder, which serves as the content handler, then returns the node
            // it built.
            render(builder);
            return builder.getNode();
        }

        public String getNamespace()
        {
            return namespace;
        }

        public String getLocation()
        {
            return location;
        }

        private final String namespace;
        private final String location;
    }

    private static final class Ref extends Written implements ModuleReference, ModuleResolvable
    {
        Ref(Module target)
        {
            // Fixed to urn:i and lib.wsdl, so it matches the main module's import and shows up in
            // the output.
            super("urn:i", "lib.wsdl");
            // A null target stands for a reference that is not resolved yet.
            this.target = target;
        }

        public Module getTargetModule()
        {
            return target;
        }

        public void addResolutionListener(ResolutionListener added)
        {
            // Keeps only the latest listener; the pending test calls it directly to resolve the
            // reference.
            listener = added;
        }

        private final Module target;
        private ResolutionListener listener;
    }

    private static final class DirectImport extends Written implements SchemaImport
    {
        DirectImport()
        {
            // urn:s and direct.xsd identify this import in the replacement test's checks.
            super("urn:s", "direct.xsd");
        }

        public boolean isDirectImport()
        {
            // Reports itself as a direct import, unlike schema imports read from inside
            // wsdl:types.
            return true;
        }

        public String getSchemaSystem()
        {
            return "http://www.w3.org/2001/XMLSchema";
        }

        public <N> N getDocumentation(FragmentBuilder<N> builder)
        {
            return null;
        }

        public Iterable<QName> getExtensibilityAttributeNames()
        {
            return List.of();
        }

        public String getExtensibilityAttributeValue(QName name)
        {
            return null;
        }
    }
}

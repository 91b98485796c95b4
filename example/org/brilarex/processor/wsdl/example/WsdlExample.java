/*
 * Reads a WSDL 1.1 file by feeding StAX reader events into a DefinitionsBuilder and casting the
 * module it returns to Definitions. main then prints the target namespace, the services with their
 * ports, the bindings with their operations, and the messages with their parts. It picks SOAP
 * addresses and SOAP 1.1 operation details out of each component's extensions. Finally it writes
 * the whole model back as XML on standard output. read drives a builder from a reader, and
 * XmlWriter does the reverse: it is a builder that turns the same calls into writer output.
 */
package org.brilarex.processor.wsdl.example;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.brilarex.exceptions.BrilaRexException;
import org.brilarex.io.DtdAttributeKind;
import org.brilarex.io.FragmentBuilder;
import org.brilarex.processor.wsdl.v11.DefinitionsBuilder;
import org.brilarex.wsdl.Module;
import org.brilarex.wsdl.components.Binding;
import org.brilarex.wsdl.components.BindingOperation;
import org.brilarex.wsdl.components.Port;
import org.brilarex.wsdl.components.Service;
import org.brilarex.wsdl.extension.Extension;
import org.brilarex.wsdl.io.ModuleBuilder;
import org.brilarex.wsdl.v11.Definitions;
import org.brilarex.wsdl.v11.MessageDefinition;
import org.brilarex.wsdl.v11.soap.Soap11Operation;
import org.brilarex.wsdl.v11.soap.SoapAddress;

/**
 * Reads the WSDL 1.1 file named on the command line, prints its services, bindings and messages,
 * then writes the model back as XML.
 */
public final class WsdlExample
{
    public static void main(String[] args) throws Exception
    {
        // The file path is taken from the first command-line argument, so that argument must be
        // given.
        final Path file = Paths.get(args[0]);
        final Definitions wsdl;
        // The input stream is closed as soon as read returns, so everything printed below comes
        // from the built model and not from the file.
        try (InputStream in = Files.newInputStream(file))
        {
            // The cast succeeds only if the module built by DefinitionsBuilder is a Definitions;
            // any other module type ends the run with a ClassCastException.
            wsdl = (Definitions)read(new DefinitionsBuilder(), in, file.toUri());
        }

        System.out.println("Target namespace: " + wsdl.getTargetNamespace());
        for (Service service : wsdl.getServices(false))
        {
            System.out.println("Service " + service.getName());
            for (Port port : service.getPorts())
            {
                System.out.println("  Port " + port.getName() + ", binding " + port.getBindingQName());
                // A port's extensions can be of any kind, but only SoapAddress instances are
                // printed; all others are passed over.
                for (Extension e : port.getExtensions())
                {
                    if (e instanceof SoapAddress)
                    {
                        System.out.println("    Address " + ((SoapAddress)e).getLocation());
                    }
                }
            }
        }

        for (Binding binding : wsdl.getBindings(false))
        {
            System.out.println("Binding " + binding.getName() + " of " + binding.getInterfaceQName());
            for (BindingOperation operation : binding.getOperations())
            {
                for (Extension e : operation.getExtensions())
                {
                    // Only Soap11Operation extensions are printed, so an operation that has none
                    // of them prints nothing at all.
                    if (e instanceof Soap11Operation)
                    {
                        final Soap11Operation soap = (Soap11Operation)e;
                        System.out.println("  Operation " + operation.getName() + ": SOAP action " + soap.getAction() + ", style "
                            + soap.getStyle());
                    }
                }
            }
        }

        for (MessageDefinition message : wsdl.getMessageDefinitions(false))
        {
            System.out.println("Message " + message.getName());
            for (MessageDefinition.Part part : message.getParts())
            {
                // isTyped decides the label: a typed part prints "type" before its reference, and
                // any other part prints "element".
                System.out.println("  Part " + part.getName() + (part.isTyped() ? ", type " : ", element ") + part.getReference());
            }
        }

        // The OutputStreamWriter is not closed here, which leaves System.out open for the newline
        // printed next.
        wsdl.render(new XmlWriter(new OutputStreamWriter(System.out, StandardCharsets.UTF_8)));
        System.out.println();
    }

    /**
     * Reads a document through StAX, feeding each event into the builder, and returns its module.
     */
    public static Module read(ModuleBuilder builder, InputStream in, URI uri) throws XMLStreamException
    {
        final XMLInputFactory factory = XMLInputFactory.newInstance();
        // Coalescing makes the reader merge adjacent text and CDATA sections into one event, so
        // builder.text receives whole text runs rather than fragments.
        factory.setProperty(XMLInputFactory.IS_COALESCING, true);
        final XMLStreamReader reader = factory.createXMLStreamReader(in);

        // next() never reports the START_DOCUMENT state the reader starts in, so startDocument is
        // called by hand; no DOCTYPE text is passed to it.
        builder.startDocument(uri, null);
        while (reader.hasNext())
        {
            switch (reader.next())
            {
                case XMLStreamConstants.START_ELEMENT:
                    // After each start tag the builder receives that element's namespace
                    // declarations, and only then its attributes.
                    builder.startElement(text(reader.getNamespaceURI()), reader.getLocalName(), text(reader.getPrefix()));
                    for (int i = 0; i < reader.getNamespaceCount(); i++)
                    {
                        // StAX reports a null prefix for a default declaration such as
                        // xmlns="urn:x"; text turns it into "", so the builder receives
                        // namespace("", "urn:x").
                        builder.namespace(text(reader.getNamespacePrefix(i)), reader.getNamespaceURI(i));
                    }
                    for (int i = 0; i < reader.getAttributeCount(); i++)
                    {
                        // The reader supplies no DTD attribute types here, so every attribute is
                        // passed on as CDATA.
                        builder.attribute(text(reader.getAttributeNamespace(i)), reader.getAttributeLocalName(i),
                            text(reader.getAttributePrefix(i)), reader.getAttributeValue(i), DtdAttributeKind.CDATA);
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    builder.endElement();
                    break;
                case XMLStreamConstants.CHARACTERS:
                case XMLStreamConstants.CDATA:
                // Ignorable whitespace is passed on as text, just like character data.
                case XMLStreamConstants.SPACE:
                    builder.text(reader.getText());
                    break;
                case XMLStreamConstants.COMMENT:
                    builder.comment(reader.getText());
                    break;
                case XMLStreamConstants.PROCESSING_INSTRUCTION:
                    builder.processingInstruction(reader.getPITarget(), reader.getPIData());
                    break;
                // START_DOCUMENT, END_DOCUMENT, DTD and entity events end up here and are dropped;
                // endDocument is called after the loop instead.
                default:
                    break;
            }
        }
        builder.endDocument();
        // Closing an XMLStreamReader does not close the InputStream under it, so closing that
        // stream is left to the caller.
        reader.close();
        return builder.getModule();
    }

    /**
     * StAX gives null for no namespace or prefix; the builder expects "".
     */
    private static String text(String value)
    {
        return (value == null) ? "" : value;
    }

    /**
     * Writes the events it receives as XML through StAX; its node is the writer, flushed.
     */
    public static class XmlWriter implements FragmentBuilder<Writer>
    {
        /**
         * XmlWriter creates one StAX writer over the given Writer, and every later event is
         * written through it. A creation failure is rethrown as a BrilaRexException that carries
         * the message.
         */
        public XmlWriter(Writer writer)
        {
            this.writer = writer;
            try
            {
                out = XMLOutputFactory.newInstance().createXMLStreamWriter(writer);
            }
            catch (XMLStreamException e)
            {
                throw new BrilaRexException(e.getMessage());
            }
        }

        /**
         * Flushing first ensures the Writer that is returned has received everything written so
         * far.
         */
        public Writer getNode()
        {
            flush();
            return writer;
        }

        /**
         * The document URI and the DOCTYPE are both ignored; only an XML declaration is written.
         */
        public void startDocument(URI documentURI, String docTypeDecl)
        {
            write(() -> out.writeStartDocument());
        }

        public void endDocument()
        {
            // writeEndDocument closes any elements that are still open, and the flush that follows
            // pushes everything out to the Writer.
            write(() -> out.writeEndDocument());
            flush();
        }

        public void startElement(String namespaceURI, String localName, String prefix)
        {
            // StAX takes the arguments in the order prefix, local name, namespace, which differs
            // from the handler's order.
            write(() -> out.writeStartElement(prefix, localName, namespaceURI));
        }

        public void endElement()
        {
            write(() -> out.writeEndElement());
        }

        public void namespace(String prefix, String namespaceURI)
        {
            write(() -> out.writeNamespace(prefix, namespaceURI));
        }

        public void attribute(String namespaceURI, String localName, String prefix, String value, DtdAttributeKind type)
        {
            // The attribute type is not used, and StAX takes the arguments in the order prefix,
            // namespace, local name, value.
            write(() -> out.writeAttribute(prefix, namespaceURI, localName, value));
        }

        public void text(String data)
        {
            write(() -> out.writeCharacters(data));
        }

        public void comment(String value)
        {
            write(() -> out.writeComment(value));
        }

        public void processingInstruction(String target, String data)
        {
            write(() -> out.writeProcessingInstruction(target, data));
        }

        public void flush()
        {
            write(() -> out.flush());
        }

        public void close()
        {
            // Closing an XMLStreamWriter does not close the Writer under it.
            write(() -> out.close());
        }

        /**
         * Step is a lambda type that, unlike Runnable, is allowed to throw the checked
         * XMLStreamException.
         */
        private interface Step
        {
            void run() throws XMLStreamException;
        }

        /**
         * Every StAX call goes through write, so each event method turns an XMLStreamException
         * into a BrilaRexException that carries its message.
         */
        private void write(Step step)
        {
            try
            {
                step.run();
            }
            catch (XMLStreamException e)
            {
                throw new BrilaRexException(e.getMessage());
            }
        }

        /**
         * The Writer is kept only so that getNode can return it; all output goes through the StAX
         * writer.
         */
        private final Writer writer;
        private final XMLStreamWriter out;
    }
}

/*
 * Builds a WSDL 1.1 definitions module from a stream of XML parse callbacks. Each start tag waits
 * in a queue, together with the attribute and namespace events that follow it, until the next
 * start tag, text, comment, processing instruction or end tag arrives. closeTagAndConstruct then
 * turns that queue into a component, adds it to the container on top of the ancestor stack and
 * pushes the component, or a placeholder, as the new parent. A parallel stack of states, computed
 * by getNewState, tracks where each open element sits and decides whether events are buffered
 * whole, as for documentation and the types section, or handled element by element. endDocument
 * marks the module complete and resolves the names of message references declared without one.
 */
package org.brilarex.processor.wsdl.v11;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.brilarex.exceptions.BrilaRexException;
import org.brilarex.exceptions.PreCondition;
import org.brilarex.io.DtdAttributeKind;
import org.brilarex.processor.wsdl.events.Event;
import org.brilarex.processor.wsdl.events.EventDriver;
import org.brilarex.processor.wsdl.events.EventKind;
import org.brilarex.processor.wsdl.events.State;
import org.brilarex.processor.wsdl.implbase.Documentable;
import org.brilarex.processor.wsdl.implbase.DummyContainer;
import org.brilarex.processor.wsdl.implbase.Modifiable;
import org.brilarex.processor.wsdl.implbase.TextModifiable;
import org.brilarex.processor.wsdl.io.IneffableExtensionBuilder;
import org.brilarex.processor.wsdl.v11.http.HttpBuilder;
import org.brilarex.processor.wsdl.v11.mime.MimeBuilder;
import org.brilarex.processor.wsdl.v11.soap.Soap11Builder;
import org.brilarex.processor.wsdl.v11.soap.Soap12Builder;
import org.brilarex.wsdl.Contained;
import org.brilarex.wsdl.Container;
import org.brilarex.wsdl.Module;
import org.brilarex.wsdl.components.BindingMessageReference;
import org.brilarex.wsdl.components.Interface;
import org.brilarex.wsdl.components.MessageReference;
import org.brilarex.wsdl.extension.Extensible;
import org.brilarex.wsdl.extension.ExtensionBuilder;
import org.brilarex.wsdl.io.ModuleBuilder;
import org.brilarex.wsdl.patterns.Direction;
import org.brilarex.wsdl.v11.MessageDefinition;
import org.brilarex.wsdl.v11.WSDL11Constants;

/**
 * The ModuleBuilder for WSDL 1.1
 */
public class DefinitionsBuilder implements ModuleBuilder, WSDL11Constants
{
    /**
     * Registers the SOAP 1.1, SOAP 1.2, MIME and HTTP builders under the namespace each one
     * reports. The extensions map already exists here because field initializers run before this
     * body; if two builders report the same namespace, the later put replaces the earlier one.
     */
    public DefinitionsBuilder()
    {
        final ExtensionBuilder soap11 = new Soap11Builder();
        final ExtensionBuilder soap12 = new Soap12Builder();
        final ExtensionBuilder mime = new MimeBuilder();
        final ExtensionBuilder http = new HttpBuilder();

        // Keyed by namespace because closeTagAndConstruct looks up a builder by the namespace of
        // any element that is neither WSDL nor XML Schema.
        extensions.put(soap11.getExtensionNamespace(), soap11);
        extensions.put(soap12.getExtensionNamespace(), soap12);
        extensions.put(mime.getExtensionNamespace(), mime);
        extensions.put(http.getExtensionNamespace(), http);
    }

    /**
     * Returns a fresh instance carrying only the four default extension builders; builders added
     * to this instance through registerExtensionBuilder are not carried across.
     */
    @Override
    public DefinitionsBuilder newBuilder()
    {
        return new DefinitionsBuilder();
    }

    /**
     * The attribute is appended to the queue behind its element's start event, so the create
     * methods can read every attribute of that element in one pass; the DTD attribute kind is not
     * kept.
     */
    @Override
    public void attribute(final String namespaceURI, final String localName, final String prefix, final String value,
            final DtdAttributeKind type) throws BrilaRexException
    {
        queueEvent(new Event.AttributeEvent(namespaceURI, localName, prefix, value));
    }

    /**
     * Comments are never stored. Outside documentation and types content a comment still ends the
     * open start tag, so the element queued so far is built before anything else arrives.
     */
    @Override
    public void comment(final String value) throws BrilaRexException
    {
        // don't change state or re-create objects if inside of documentation
        State currentState = states.peek();
        // Inside documentation or types content the queue must stay whole, since the subtree is
        // handed over in one piece when its element closes; building here would split it.
        if ((currentState != State.DOCUMENTATION) &&
            (currentState != State.TYPES_DOCUMENTATION) && (currentState != State.TYPES))
        {
            closeTagAndConstruct();
        }
    }

    /**
     * Must run before getModule returns anything.
     */
    @Override
    public void endDocument() throws BrilaRexException
    {
        // Setting this is what makes getModule stop throwing; startDocument and reset clear it
        // again.
        isComplete = true;

        // loop through messages and make sure that
        // any DelayedNameResolvable instances are fixed
        if (hasUnnamedMessages)
        {
            // Only walked when createMessageReference met an input, output or fault without a name
            // attribute. Every message reference of every portType operation is visited, and those
            // that defer their naming resolve it now that the whole document has been read.
            for (Interface portType : module.getInterfaces(false))
            {
                for (org.brilarex.wsdl.components.Operation op : portType.getOperations())
                {
                    for (MessageReference message : op.getMessages())
                    {
                        if (message instanceof DelayedNameResolvable)
                        {
                            ((DelayedNameResolvable) message).resolveName();
                        }
                    }
                }
            }

            // The same pass for binding operations, whose input, output and fault references were
            // built by createMessageReference under a BindingOperation parent.
            for (org.brilarex.wsdl.components.Binding binding : module.getBindings(false))
            {
                for (org.brilarex.wsdl.components.BindingOperation op : binding.getOperations())
                {
                    for (BindingMessageReference message : op.getMessages())
                    {
                        if (message instanceof DelayedNameResolvable)
                        {
                            ((DelayedNameResolvable) message).resolveName();
                        }
                    }
                }
            }
        }
    }

    /**
     * Ends the element whose state is on top of the state stack. The branch taken depends on the
     * state of the element just finished and of the element enclosing it; documentation and types
     * closings, and end events inside them, are buffered rather than built, and only the last
     * branch removes an entry from the ancestor stack.
     */
    @Override
    public void endElement() throws BrilaRexException
    {
        // if completedState is documentation and
        // currentState is not, then this documentation
        // isn't for the current container, so treat this
        // documentation event like any other
        final State completedState = states.pop();
        // Popping and pushing back lets the enclosing element's state be read while the finished
        // element's state stays on top, as closeTagAndConstruct expects; it is popped for good at
        // the bottom of the method.
        final State currentState = states.peek();
        states.push(completedState);

        final Event thisEvent = new Event.EndEvent(EventKind.END_ELEMENT);

        // The documentation element directly under types has just closed: its end event completes
        // the separate buffer, which is handed to the module as types-section documentation and
        // then cleared.
        if ((currentState == State.TYPES) && (completedState == State.TYPES_DOCUMENTATION))
        {
            queueTypesDocEvent(thisEvent);
            addTypesDocumentation();
        }
        else if (currentState == State.TYPES_DOCUMENTATION)
        {
            // An element nested inside types documentation ended; its end event belongs to the
            // same separate buffer.
            queueTypesDocEvent(thisEvent);
        }
        else if ((currentState != State.DOCUMENTATION) && (completedState == State.DOCUMENTATION))
        {
            // A documentation element ended under an ordinary component. Its end event completes
            // the queued subtree, and closeTagAndConstruct, finding the documentation start tag at
            // the head, attaches it. No ancestor is popped because documentation never pushes one.
            queueEvent(thisEvent);
            closeTagAndConstruct();
        }
        else if ((currentState == State.DOCUMENTATION) || (currentState == State.TYPES))
        {
            // End events inside documentation or a types section only extend the buffered subtree;
            // the enclosing element decides what to do with it when it closes.
            queueEvent(thisEvent);
        }
        else if ((currentState == State.MODULE) && (completedState == State.TYPES))
        {
            // The types section has closed. Index 0 holds the types start tag itself. It is
            // dropped along with every following event up to the first child start tag. Example:
            // types start, namespace, whitespace text, schema start leaves schema start at the
            // head.
            queuedEvents.remove(0);
            while (queuedEvents.size() > 0)
            {
                if (queuedEvents.get(0).kind == EventKind.START_ELEMENT)
                {
                    break;
                }
                queuedEvents.remove(0);
            }
            // With a schema start tag at the head this reaches handleTypesSection; for an empty
            // types element the queue is now empty and nothing happens. Nothing is popped, since
            // the types start tag never pushed an ancestor.
            closeTagAndConstruct();
        }
        else
        {
            // An element still in the queue, such as one with no children and no text, is built
            // now, before its ancestor entry is removed.
            closeTagAndConstruct();
            // Removes the entry closeTagAndConstruct pushed when this element was built: the built
            // container, a placeholder, or the module for the root.
            popAncestor();
        }

        // Removes the finished element's state, restored near the top of the method.
        states.pop();
    }

    /**
     * Like attributes, a namespace declaration must arrive after the startElement it belongs to:
     * closeTagAndConstruct throws when the queue does not begin with a start tag.
     */
    @Override
    public void namespace(final String prefix, final String namespaceURI) throws BrilaRexException
    {
        // Kept as prefix and URI. createDefinitions collects all of them for the module, while the
        // part, binding, port and message-reference builders consult only the first one, through
        // extractNamespaceEvent.
        queueEvent(new Event.NameValueEvent(EventKind.NAMESPACE, prefix, namespaceURI));
    }

    /**
     * Same rule as for comments: the data is dropped, but outside documentation and types content
     * the open start tag is built first.
     */
    @Override
    public void processingInstruction(final String target, final String data) throws BrilaRexException
    {
        // don't change state or re-create objects if inside of documentation
        State currentState = states.peek();
        if ((currentState != State.DOCUMENTATION) &&
            (currentState != State.TYPES_DOCUMENTATION) && (currentState != State.TYPES))
        {
            closeTagAndConstruct();
        }
    }

    /**
     * Records the document URI that createDefinitions passes to the module and clears the result;
     * the queues and stacks are cleared only by reset.
     */
    @Override
    public void startDocument(final URI documentURI, final String docTypeDecl) throws BrilaRexException
    {
        uri = documentURI;
        isComplete = false;
        module = null;
    }

    /**
     * Works out the new element's state, decides where its start event goes, then pushes that
     * state. getNewState throws on an element not allowed at this position, before anything is
     * queued.
     */
    @Override
    public void startElement(final String namespaceURI, final String localName, final String prefix) throws BrilaRexException
    {
        final Event element = new Event.QNameEvent(namespaceURI, localName, prefix);

        final State currentState = states.peek();
        final State targetState = getNewState(namespaceURI, localName);

        // Inside documentation, or inside types for anything other than a WSDL documentation
        // element, the start tag joins the buffered subtree.
        if ((currentState == State.DOCUMENTATION) || ((currentState == State.TYPES) && (targetState != State.TYPES_DOCUMENTATION)))
        {
            queueEvent(element);
        }
        else if ((currentState == State.TYPES_DOCUMENTATION) || ((currentState == State.TYPES) && (targetState == State.TYPES_DOCUMENTATION)))
        {
            // A types documentation element, or anything inside one, goes to the separate types
            // documentation buffer so it never mixes with the schema events.
            queueTypesDocEvent(element);
        }
        else
        {
            // Otherwise the previous element's start tag is complete and is built now, and this
            // start tag begins a fresh queue. Example: for a portType followed by an operation,
            // the portType is built and pushed as parent before the operation is queued.
            closeTagAndConstruct();
            queueEvent(element);
        }

        // Pushed only after construction, so closeTagAndConstruct still saw the queued element's
        // own state on top.
        states.push(targetState);
    }

    /**
     * Text is buffered inside documentation and types content; elsewhere it closes the open start
     * tag and, when not blank, becomes the text of the latest component.
     */
    @Override
    public void text(final String data) throws BrilaRexException
    {
        final State currentState = states.peek();
        final Event thisEvent = new Event.ValueEvent(EventKind.TEXT, data);

        if ((currentState == State.DOCUMENTATION) || (currentState == State.TYPES))
        {
            queueEvent(thisEvent);
        }
        else if (currentState == State.TYPES_DOCUMENTATION)
        {
            queueTypesDocEvent(thisEvent);
        }
        else
        {
            // Runs even for whitespace-only text, so formatting between elements still builds the
            // element before it.
            closeTagAndConstruct();
            // Example: a value of newline plus spaces trims to empty and is dropped, while " Hello
            // " is passed untrimmed to setText on lastCreated, the most recently built non-null
            // component, when that component accepts text.
            if (!data.trim().isEmpty())
            {
                // if whitespace only, don't add it
                // it will be in the node stream, but
                // will not flow into the data model
                if ((lastCreated != null) && (lastCreated instanceof TextModifiable))
                {
                    ((TextModifiable) lastCreated).setText(data);
                }
            }
        }
    }

    @Override
    public void close() throws IOException
    {
        // no problem
    }

    @Override
    public void flush() throws IOException
    {
        // no problem
    }

    /**
     * Throws until endDocument has run, and again after startDocument or reset; the module is
     * whatever closeTagAndConstruct built for the root element.
     */
    @Override
    public Module getModule()
    {
        if (isComplete)
        {
            return module;
        }
        else
        {
            throw new BrilaRexException("WSDL construction incomplete");
        }
    }

    /**
     * Adds or replaces the builder for extensionNS. A later call with the same extension
     * namespace, including one of the four defaults, replaces the earlier builder. The
     * preconditions require all three arguments to be non-null and the WSDL namespace to be the
     * WSDL 1.1 one.
     */
    public void registerExtensionBuilder(final String wsdlNS, final String extensionNS, final ExtensionBuilder builder)
    {
        PreCondition.assertNotNull(wsdlNS, "WSDL version namespace");
        PreCondition.assertTrue("http://schemas.xmlsoap.org/wsdl/".equals(wsdlNS), "WSDL 1.1 namespace");
        PreCondition.assertNotNull(extensionNS, "Extension namespace");
        PreCondition.assertNotNull(builder, "extension builder");

        extensions.put(extensionNS, builder);
    }

    public void registerMessageExchangePattern(final String nameURI, final String faultPolicyURI,
            final Iterable<Direction> pattern)
    {
        // Every call throws, whatever the arguments.
        throw new UnsupportedOperationException("Extension exchange patterns are not supported for WSDL 1.1");
    }

    /**
     * Returns the per-document fields to their starting values. The extension map and the static
     * prefix counter are left as they are, so registered builders survive a reset.
     */
    @Override
    public void reset()
    {
        queuedEvents.clear();
        typesDocEvents = null;
        ancestors.clear();
        states.clear();
        isComplete = false;
        hasUnnamedMessages = false;
        lastMessage = null;
        uri = null;
        module = null;
        lastCreated = null;
    }

    /**
     * Builds whatever the queue holds, which must begin with a start tag, and records the result.
     * The element being built has its own state on top of the state stack, and its parent
     * component is on top of the ancestor stack. An empty queue means the element was already
     * built or its events went elsewhere, so nothing happens.
     */
    private void closeTagAndConstruct()
    {
        if (!queuedEvents.isEmpty())
        {
            // The container that receives the new component; null only while the root element is
            // being built.
            final Container parent = getCurrentParent();

            // only documentation and message parts may appear beneath
            // a component that cannot hold children
            final State savedState = states.pop();
            // Import, part, non-container and null results push a DummyContainer. Beneath one,
            // anything but documentation or a message part is rejected, including extension elements.
            if (parent instanceof DummyContainer)
            {
                if ((savedState != State.DOCUMENTATION) && (savedState != State.TYPES_DOCUMENTATION) &&
                    (savedState != State.MESSAGE_PART))
                {
                    throw new IllegalStateException("Adding a child to a non-container component");
                }
            }

            // The state beneath the queued element's own state tells which WSDL element encloses
            // it, for example MESSAGE for a part.
            final State parentState = states.peek();
            states.push(savedState);

            // Stays null when nothing is to be added to the parent, which decides how the ancestor
            // stack is kept in step further down.
            Object built = null;

            // get tag name for container
            final Event e = queuedEvents.get(0);
            if (e.kind == EventKind.START_ELEMENT)
            {
                final Event.QNameEvent element = (Event.QNameEvent) e;
                final String ns = element.namespace;

                // The WSDL 1.1 namespace is matched by exact string; a start tag in any other
                // namespace goes to the schema or extension branches.
                if (ns.equals("http://schemas.xmlsoap.org/wsdl/"))
                {
                    // pick out the allowed values for the kind of data
                    // expected in <wsdl:definitions>
                    String elementName = element.name;

                    // The root becomes both the module and the first ancestor. The early return
                    // skips the bookkeeping below, so the root never becomes lastCreated.
                    if (elementName.equals("definitions"))
                    {
                        module = createDefinitions();
                        queuedEvents.clear();
                        pushAncestor(module);
                        return;
                    }
                    else if (elementName.equals("documentation"))
                    {
                        // The enclosing element's state picks the target: the module, the last
                        // message, that message's last part, or else the most recently built
                        // component when it can hold documentation.
                        if (parentState == State.MODULE)
                        {
                            if (module != null)
                            {
                                // The whole queued subtree, from the documentation start tag to
                                // its end tag, is passed in.
                                module.setDocumentation(queuedEvents);
                            }
                        }
                        else if (parentState == State.MESSAGE)
                        {
                            if ((module != null) && (lastMessage != null))
                            {
                                lastMessage.setDocumentation(queuedEvents);
                            }
                        }
                        else if (parentState == State.MESSAGE_PART)
                        {
                            if ((module != null) && (lastMessage != null))
                            {
                                // Parts are reached only by iteration, so the loop runs to the end
                                // and keeps the final one, the part now being documented. Example:
                                // parts a and b give b.
                                Message.MessagePart lastPart = null;
                                for (final MessageDefinition.Part part : lastMessage.getParts())
                                {
                                    lastPart = (Message.MessagePart) part;
                                }
                                if (lastPart != null)
                                {
                                    lastPart.setDocumentation(queuedEvents);
                                }
                            }
                        }
                        else if ((lastCreated != null) && (lastCreated instanceof Documentable))
                        {
                            ((Documentable) lastCreated).setDocumentation(queuedEvents);
                        }
                        // A new list replaces the queue instead of clearing it, so the list just
                        // handed to setDocumentation is untouched by the clear further down.
                        queuedEvents = new ArrayList<Event>();
                        built = null;
                    }
                    else if ((parentState == State.MODULE) && elementName.equals("import"))
                    {
                        // Imports go straight onto the module; the placeholder pushed for them
                        // lets only documentation appear beneath an import.
                        createImport();
                        built = new DummyContainer();
                    }
                    else if ((parentState == State.MODULE) && elementName.equals("types"))
                    {
                        // nothing to do here; the schema sections are built
                        // when the types element closes
                        return;
                    }
                    else if ((parentState == State.MODULE) && elementName.equals("message"))
                    {
                        // Kept so that following part and documentation elements can reach this
                        // message without searching the ancestor stack.
                        built = createMessageDefinition();
                        lastMessage = (Message) built;
                    }
                    else if ((parentState == State.MESSAGE) && elementName.equals("part"))
                    {
                        // handle adding part to last message using queued events
                        addPart();
                        // addPart has already attached the part to its message; the placeholder
                        // gives endElement an entry to pop and turns away children other than
                        // documentation.
                        built = new DummyContainer();
                    }
                    else if ((parentState == State.MODULE) && elementName.equals("portType"))
                    {
                        built = createPortType();
                    }
                    else if ((parentState == State.MODULE) && elementName.equals("binding"))
                    {
                        built = createBinding();
                    }
                    else if ((parentState == State.MODULE) && elementName.equals("service"))
                    {
                        built = createService();
                    }
                    else if ((parentState == State.SERVICE) && elementName.equals("port"))
                    {
                        // A port is matched only under a service; getNewState keeps SERVICE as the
                        // state for WSDL elements nested in a service.
                        built = createPort();
                    }
                    else if (elementName.equals("operation") &&
                        ((parentState == State.INTERFACE) || (parentState == State.BINDING)))
                    {
                        // getNewState leaves the state unchanged for WSDL elements inside a
                        // portType or binding, so an operation, and the input, output and fault
                        // inside it, all see INTERFACE or BINDING here.
                        built = createOperation();
                    }
                    else if ((elementName.equals("input") || elementName.equals("output") || elementName
                            .equals("fault")) &&
                        ((parentState == State.INTERFACE) || (parentState == State.BINDING)))
                    {
                        // The local name is passed on so the reference can tell input, output and
                        // fault apart.
                        built = createMessageReference(elementName);
                    }
                }
                else if (ns.equals("http://www.w3.org/2001/XMLSchema"))
                {
                    // Reached when a closed types section leaves a schema start tag at the head of
                    // the queue; the sections are added straight to the module, so built stays
                    // null.
                    handleTypesSection();
                }
                else
                {
                    // can handle SOAP, MIME, HTTP, etc.
                    // get extension builder based on namespace
                    ExtensionBuilder ebuilder = extensions.get(ns);
                    // A namespace with no registered builder falls back to the shared builder kept
                    // for unknown extensions.
                    if (ebuilder == null)
                    {
                        ebuilder = unknowable;
                    }
                    // The builder is given a context only when the enclosing component accepts
                    // extensions.
                    if (parent instanceof Extensible)
                    {
                        ebuilder.setContext((Extensible) parent);
                    }
                    // The queued start tag, attributes and namespaces are replayed into the
                    // builder; finishAndReset returns the built extension and readies the same
                    // builder instance for its next element.
                    EventDriver.drive(queuedEvents, ebuilder);
                    built = ebuilder.finishAndReset();
                }
            }
            else
            {
                // Reached when an attribute or namespace event arrives with no start tag ahead of
                // it, for example after the tag it followed has already been built.
                throw new IllegalStateException("Invalid state! " + e.kind);
            }

            // if object is not to be collected, it will be null
            queuedEvents.clear();
            // A null result adds nothing. This covers documentation, an unmatched WSDL element,
            // and null from a create method or an extension builder. All but documentation and the
            // types section, which endElement does not pop, push an empty ancestor for that pop.
            if (built != null)
            {
                // Added to its parent only when the parent accepts content; the push and the
                // lastCreated update below happen either way.
                if ((parent != null) && (parent instanceof Modifiable))
                {
                    ((Modifiable) parent).addContent((Contained) built);
                }
                // A container becomes the parent for the element's children; anything else gets a
                // placeholder so the pop in endElement stays balanced and children are refused by
                // the check above.
                if (built instanceof Container)
                {
                    pushAncestor((Container) built);
                }
                else
                {
                    // push empty so pop is in sync
                    pushAncestor(new DummyContainer());
                }

                // Remembered for later text and for documentation whose enclosing state has no
                // branch of its own.
                lastCreated = (Contained) built;
            }
            else if ((savedState != State.DOCUMENTATION) && (savedState != State.TYPES))
            {
                pushAncestor(new DummyContainer());
            }
        }
    }

    /**
     * Maps the enclosing state and the new element's name to the new element's state, throwing
     * where no such child is accepted. Only the root, module, import, message and part levels
     * restrict WSDL children by name; elsewhere a WSDL element other than documentation keeps the
     * enclosing state.
     */
    private State getNewState(final String ns, final String name)
    {
        final State currentState = states.peek();
        State newState = null;

        // An empty stack means this is the root element.
        if (currentState == null)
        {
            if (!ns.equals("http://schemas.xmlsoap.org/wsdl/") || !name.equals("definitions"))
            {
                throw new IllegalStateException("Root element {" + ns + "}" + name + " is not {" + "http://schemas.xmlsoap.org/wsdl/" +
                    "}" + "definitions");
            }
            newState = State.MODULE;
        }
        else if (currentState == State.DOCUMENTATION)
        {
            // Everything below documentation stays documentation, whatever its namespace, so the
            // subtree is buffered whole.
            newState = State.DOCUMENTATION;
        }
        else if (currentState == State.TYPES_DOCUMENTATION)
        {
            newState = State.TYPES_DOCUMENTATION;
        }
        else if (currentState == State.TYPES)
        {
            // A WSDL documentation element at any depth inside types, including one nested in a
            // schema, starts a types documentation subtree; everything else there stays TYPES.
            if (ns.equals("http://schemas.xmlsoap.org/wsdl/") && name.equals("documentation"))
            {
                newState = State.TYPES_DOCUMENTATION;
            }
            else
            {
                newState = State.TYPES;
            }
        }
        else if (currentState == State.EXTENSION)
        {
            // Descendants of an extension element stay EXTENSION unless they are WSDL
            // documentation.
            if (ns.equals("http://schemas.xmlsoap.org/wsdl/") && name.equals("documentation"))
            {
                newState = State.DOCUMENTATION;
            }
            else
            {
                newState = State.EXTENSION;
            }
        }
        else if (currentState == State.MODULE)
        {
            // At module level the seven WSDL names below map to their own states and any other
            // WSDL name throws; elements of other namespaces are extensions.
            if (ns.equals("http://schemas.xmlsoap.org/wsdl/"))
            {
                if (name.equals("documentation"))
                {
                    newState = State.DOCUMENTATION;
                }
                else if (name.equals("import"))
                {
                    newState = State.REFERENCE;
                }
                else if (name.equals("types"))
                {
                    newState = State.TYPES;
                }
                else if (name.equals("message"))
                {
                    newState = State.MESSAGE;
                }
                else if (name.equals("portType"))
                {
                    newState = State.INTERFACE;
                }
                else if (name.equals("binding"))
                {
                    newState = State.BINDING;
                }
                else if (name.equals("service"))
                {
                    newState = State.SERVICE;
                }
                else
                {
                    throw new IllegalStateException("Unexpected element " + name + " in module");
                }
            }
            else
            {
                newState = State.EXTENSION;
            }
        }
        else if (currentState == State.REFERENCE)
        {
            // An import may hold only documentation.
            if (!ns.equals("http://schemas.xmlsoap.org/wsdl/") || !name.equals("documentation"))
            {
                throw new IllegalStateException("Unexpected element {" + ns + "}" + name + " in import");
            }
            newState = State.DOCUMENTATION;
        }
        else if (currentState == State.MESSAGE)
        {
            // A message accepts only documentation and part; extension elements here throw as
            // well.
            boolean illegal = false;
            if (ns.equals("http://schemas.xmlsoap.org/wsdl/"))
            {
                if (name.equals("documentation"))
                {
                    newState = State.DOCUMENTATION;
                }
                else if (name.equals("part"))
                {
                    newState = State.MESSAGE_PART;
                }
                else
                {
                    illegal = true;
                }
            }
            else
            {
                illegal = true;
            }

            if (illegal)
            {
                throw new IllegalStateException("Unexpected element {" + ns + "}" + name + " in message");
            }
        }
        else if (currentState == State.MESSAGE_PART)
        {
            if (!ns.equals("http://schemas.xmlsoap.org/wsdl/") || !name.equals("documentation"))
            {
                throw new IllegalStateException("Unexpected element {" + ns + "}" + name + " in message/part");
            }
            newState = State.DOCUMENTATION;
        }
        else if (ns.equals("http://schemas.xmlsoap.org/wsdl/"))
        {
            // Reached for the remaining states, such as INTERFACE, BINDING and SERVICE. Example: a
            // portType gives INTERFACE, its operation stays INTERFACE and that operation's input
            // stays INTERFACE too, which is why closeTagAndConstruct matches by local name
            // together with this shared state.
            if (name.equals("documentation"))
            {
                newState = State.DOCUMENTATION;
            }
            else
            {
                newState = currentState;
            }
        }
        else
        {
            // Non-WSDL children at these levels are extensions.
            newState = State.EXTENSION;
        }

        return newState;
    }

    /**
     * The queue holds the element not yet built, or a whole documentation or types subtree.
     */
    private void queueEvent(final Event event)
    {
        queuedEvents.add(event);
    }

    /**
     * Created on demand; null means no types documentation is being collected.
     */
    private void queueTypesDocEvent(final Event event)
    {
        if (typesDocEvents == null)
        {
            typesDocEvents = new ArrayList<Event>();
        }
        typesDocEvents.add(event);
    }

    /**
     * The list works as a stack whose last entry is the current parent.
     */
    private void pushAncestor(final Container container)
    {
        ancestors.add(container);
    }

    /**
     * Returns null rather than throwing when the stack is empty.
     */
    private Container popAncestor()
    {
        Container container = null;
        if (!ancestors.isEmpty())
        {
            final int index = ancestors.size() - 1;
            container = ancestors.remove(index);
        }
        return container;
    }

    private Container getCurrentParent()
    {
        if (ancestors.isEmpty())
        {
            return null;
        }
        else return ancestors.get(ancestors.size() - 1);
    }

    /**
     * Reads the root element's queued events: its prefix, every namespace declaration and its
     * attributes. Unqualified attributes other than targetNamespace and name throw; qualified ones
     * are kept, and an empty map is passed as null.
     */
    private Definitions createDefinitions()
    {
        final String prefix = ((Event.QNameEvent) queuedEvents.get(0)).prefix;

        String tns = null;
        String name = null;
        final Map<String, String> nss = new HashMap<String, String>();
        final Map<QName, String> atts = new HashMap<QName, String>();

        for (final Event e : queuedEvents)
        {
            switch (e.kind)
            {
                case NAMESPACE:
                    final Event.NameValueEvent nve = (Event.NameValueEvent) e;
                    // Keyed by prefix, so a repeated prefix keeps the last URI.
                    nss.put(nve.name, nve.value);
                    break;
                case ATTRIBUTE:
                    final Event.AttributeEvent ae = (Event.AttributeEvent) e;
                    if (ae.namespace.equals(""))
                    {
                        if (ae.name.equals("targetNamespace"))
                        {
                            tns = ae.value;
                        }
                        else if (ae.name.equals("name"))
                        {
                            name = ae.value;
                        }
                        else
                        {
                            throw new BrilaRexException("Unrecognized attribute in global namespace: " + ae.name + "=\""
                                    + ae.value + "\"");
                        }
                    }
                    else
                    {
                        atts.put(new QName(ae.namespace, ae.name, ae.prefix), ae.value);
                    }
                    break;
            }
        }

        // The document URI comes from startDocument.
        return new Definitions(tns, name, uri, prefix, nss, (atts.isEmpty()) ? null : atts);
    }

    /**
     * Collects the import's namespace and location attributes, with the same rule for unqualified
     * attributes as createDefinitions, and registers an unresolved import on the module; either
     * value stays null when absent.
     */
    private void createImport()
    {
        String ns = null;
        String loc = null;
        final Map<QName, String> atts = new HashMap<QName, String>();

        for (final Event e : queuedEvents)
        {
            switch (e.kind)
            {
                case ATTRIBUTE:
                    final Event.AttributeEvent ae = (Event.AttributeEvent) e;
                    if (ae.namespace.equals(""))
                    {
                        if (ae.name.equals("namespace"))
                        {
                            ns = ae.value;
                        }
                        else if (ae.name.equals("location"))
                        {
                            loc = ae.value;
                        }
                        else
                        {
                            throw new BrilaRexException("Unrecognized attribute in global namespace: " + ae.name + "=\""
                                    + ae.value + "\"");
                        }
                    }
                    else
                    {
                        atts.put(new QName(ae.namespace, ae.name, ae.prefix), ae.value);
                    }
                    break;
            }
        }

        module.addImport(new UnresolvedImport(module, ns, loc, (atts.isEmpty() ? null : atts)));
    }

    /**
     * Called when the types documentation element closes; the buffer is dropped either way so the
     * next one starts fresh.
     */
    private void addTypesDocumentation()
    {
        if (typesDocEvents != null)
        {
            module.setTypesSectionDocumentation(typesDocEvents);
        }
        typesDocEvents = null;
    }

    // splits the queued <wsdl:types> content into one event list
    // per top-level schema element, skipping the types start tag
    private void handleTypesSection()
    {
        // Each inner list holds one top-level element of the types section, from its start tag
        // through its end tag.
        final List<List<Event>> sections = new ArrayList<List<Event>>();
        // With null, newList files nothing and just returns the first empty list.
        List<Event> schema = newList(sections, null);
        // Counts open elements within the current section; coming back to zero closes that
        // section.
        int depth = 0;

        for (final Event e : queuedEvents)
        {
            switch (e.kind)
            {
                case START_ELEMENT:
                    final Event.QNameEvent qne = (Event.QNameEvent) e;
                    // A start tag named types is skipped without being counted.
                    if (!qne.name.equals("types"))
                    {
                        depth++;
                        schema.add(e);
                        break;
                    }
                    break;
                case END_ELEMENT:
                    // Each end event counts down. The types end tag is never queued by endElement,
                    // so the count returns to zero exactly at each top-level end tag.
                    depth--;
                    schema.add(e);
                    break;
                case TEXT:
                    // Text before a section starts is dropped; inside a section, whitespace-only
                    // text is dropped and other text is kept untrimmed.
                    if (schema.size() > 0)
                    {
                        // trim out insignificant whitespace
                        final Event.ValueEvent ve = (Event.ValueEvent) e;
                        String value = ve.value.trim();
                        if (!value.isEmpty())
                        {
                            schema.add(e);
                        }
                    }
                    break;
                // Attributes and namespace declarations are kept only once a section has begun, so
                // stray ones between sections are dropped.
                default:
                    if (schema.size() > 0)
                    {
                        schema.add(e);
                    }
                    break;
            }

            // check to see if depth is at 0 and we've collected
            // at least start and end of element (plus anything else)
            // if so, convert schema to module section and create a new queue
            // for next section
            if ((depth == 0) && !schema.isEmpty())
            {
                // Example: schema start, element start, element end, schema end moves depth to 1,
                // 2, 1, 0; at zero the list is filed and a new one begins. A trailing list whose
                // depth never returns to zero is not filed.
                schema = newList(sections, schema);
            }
        }

        // if sections is not empty, see if each element is import only or not
        // add appropriate kind of <wsdl:types> based section for module
        if (!sections.isEmpty())
        {
            for (final List<Event> current : sections)
            {
                // The empty string is kept when no targetNamespace attribute is seen.
                String tns = "";
                boolean hasImport = false;
                boolean importOnly = true;

                if (current.isEmpty())
                {
                    continue;
                }

                for (final Event e : current)
                {
                    switch (e.kind)
                    {
                        case ATTRIBUTE:
                            final Event.AttributeEvent ae = (Event.AttributeEvent) e;
                            // Matched by local name on any attribute in the section; the schema
                            // element's own attributes come first, right after its start tag, so
                            // they are read before the scan can stop.
                            if (ae.name.equals("targetNamespace"))
                            {
                                tns = ae.value;
                            }
                            break;
                        case START_ELEMENT:
                            final Event.QNameEvent qne = (Event.QNameEvent) e;
                            // Any of these means the section defines or includes content, so the
                            // scan stops early.
                            if (qne.name.equals("attribute") || qne.name.equals("attributeGroup") ||
                                qne.name.equals("complexType") || qne.name.equals("element") ||
                                qne.name.equals("group") || qne.name.equals("simpleType") || qne.name.equals("include"))
                            {
                                importOnly = false;
                            }
                            else if (qne.name.equals("import"))
                            {
                                // Only an import start tag sets this; it does not end the scan.
                                hasImport = true;
                            }
                            break;
                        default:
                            break;
                    }
                    if (!importOnly)
                    {
                        break;
                    }
                }

                // A section is a pure reference only with at least one import and none of the
                // defining elements. Example: a schema holding just an import becomes a
                // SchemaImport; one with an import and a complexType, or with neither, becomes an
                // InlineSchema.
                if (importOnly && hasImport)
                {
                    module.addTypesReference(new SchemaImport(module, current));
                }
                else
                {
                    module.addTypesReference(new InlineSchema(module, tns, current));
                }
            }
        }
    }

    /**
     * Files the finished list, unless it is null, and returns a fresh empty one for the next
     * section.
     */
    private List<Event> newList(final List<List<Event>> container, final List<Event> schema)
    {
        if (schema != null)
        {
            container.add(schema);
        }
        return new ArrayList<Event>();
    }

    /**
     * Builds a message named from its name attribute in the module's target namespace, using the
     * module's prefixes; other unqualified attributes throw. With no name attribute the local part
     * is null, which the QName constructor rejects with an IllegalArgumentException.
     */
    private Contained createMessageDefinition()
    {
        final String prefix = module.getPrefixForWSDLNamespace();
        final String tns = module.getTargetNamespace();
        String name = null;
        final Map<QName, String> atts = new HashMap<QName, String>();

        for (final Event e : queuedEvents)
        {
            switch (e.kind)
            {
                case ATTRIBUTE:
                    final Event.AttributeEvent ae = (Event.AttributeEvent) e;
                    if (ae.namespace.equals(""))
                    {
                        if (ae.name.equals("name"))
                        {
                            name = ae.value;
                        }
                        else
                        {
                            throw new BrilaRexException("Unrecognized attribute in global namespace: " + ae.name + "=\""
                                    + ae.value + "\"");
                        }
                    }
                    else
                    {
                        atts.put(new QName(ae.namespace, ae.name, ae.prefix), ae.value);
                    }
                    break;
            }
        }

        return new Message(module, prefix, new QName(tns, name, module.getTNSPrefix()), (atts.isEmpty() ? null : atts));
    }

    /**
     * Reads the part's attributes and adds the part to lastMessage, which the enclosing message
     * element must have set.
     */
    private void addPart()
    {
        if (lastMessage == null)
        {
            throw new IllegalStateException("message/part without a containing message");
        }

        String name = null;
        QName reference = null;
        // True once a type attribute is seen; with neither type nor element, reference stays null
        // and typed false.
        boolean typed = false;
        Map<QName, String> atts = new HashMap<QName, String>();
        // Only the first namespace declaration on the part element itself takes part in resolving
        // the type or element reference.
        final BindingPair nsdecl = extractNamespaceEvent(queuedEvents);

        for (final Event e : queuedEvents)
        {
            switch (e.kind)
            {
                case ATTRIBUTE:
                    final Event.AttributeEvent ae = (Event.AttributeEvent) e;
                    if (ae.namespace.equals(""))
                    {
                        if (ae.name.equals("name"))
                        {
                            name = ae.value;
                        }
                        else if (ae.name.equals("type"))
                        {
                            // Example: type="xsd:string" splits into prefix xsd and local name
                            // string, and the prefix is resolved through resolveQName.
                            reference = resolveQName(ae.value, nsdecl);
                            typed = true;
                        }
                        else if (ae.name.equals("element"))
                        {
                            reference = resolveQName(ae.value, nsdecl);
                        }
                        else
                        {
                            throw new BrilaRexException("Unrecognized attribute in global namespace: " + ae.name + "=\""
                                    + ae.value + "\"");
                        }
                    }
                    else
                    {
                        atts.put(new QName(ae.namespace, ae.name, ae.prefix), ae.value);
                    }
                    break;
            }
        }
        if (atts.isEmpty())
        {
            atts = null;
        }

        // part adds itself to the containing message
        lastMessage.addPart(name, reference, typed, atts);
    }

    /**
     * Follows the same pattern as createMessageDefinition, producing a portType in the module's
     * target namespace.
     */
    private Contained createPortType()
    {
        final String prefix = module.getPrefixForWSDLNamespace();
        final String tns = module.getTargetNamespace();
        String name = null;
        final Map<QName, String> atts = new HashMap<QName, String>();

        for (final Event e : queuedEvents)
        {
            switch (e.kind)
            {
                case ATTRIBUTE:
                    final Event.AttributeEvent ae = (Event.AttributeEvent) e;
                    if (ae.namespace.equals(""))
                    {
                        if (ae.name.equals("name"))
                        {
                            name = ae.value;
                        }
                        else
                        {
                            throw new BrilaRexException("Unrecognized attribute in global namespace: " + ae.name + "=\""
                                    + ae.value + "\"");
                        }
                    }
                    else
                    {
                        atts.put(new QName(ae.namespace, ae.name, ae.prefix), ae.value);
                    }
                    break;
            }
        }

        return new PortType(prefix, module, new QName(tns, name, module.getTNSPrefix()),
                (atts.isEmpty() ? null : atts));
    }

    /**
     * Reads name and the type attribute naming the portType; type is resolved with the binding
     * element's own first namespace declaration, if any.
     */
    private Contained createBinding()
    {
        final String prefix = module.getPrefixForWSDLNamespace();
        final String tns = module.getTargetNamespace();
        String name = null;
        QName ifqName = null;
        final Map<QName, String> atts = new HashMap<QName, String>();
        final BindingPair nsdecl = extractNamespaceEvent(queuedEvents);

        for (final Event e : queuedEvents)
        {
            switch (e.kind)
            {
                case ATTRIBUTE:
                    final Event.AttributeEvent ae = (Event.AttributeEvent) e;
                    if (ae.namespace.equals(""))
                    {
                        if (ae.name.equals("name"))
                        {
                            name = ae.value;
                        }
                        else if (ae.name.equals("type"))
                        {
                            ifqName = resolveQName(ae.value, nsdecl);
                        }
                        else
                        {
                            throw new BrilaRexException("Unrecognized attribute in global namespace: " + ae.name + "=\""
                                    + ae.value + "\"");
                        }
                    }
                    else
                    {
                        atts.put(new QName(ae.namespace, ae.name, ae.prefix), ae.value);
                    }
                    break;
            }
        }

        // ifqName stays null when the binding has no type attribute.
        return new Binding(prefix, module, new QName(tns, name, module.getTNSPrefix()), ifqName,
                (atts.isEmpty() ? null : atts));
    }

    /**
     * Follows the same pattern as the portType, producing a service.
     */
    private Contained createService()
    {
        final String prefix = module.getPrefixForWSDLNamespace();
        final String tns = module.getTargetNamespace();
        String name = null;
        final Map<QName, String> atts = new HashMap<QName, String>();

        for (final Event e : queuedEvents)
        {
            switch (e.kind)
            {
                case ATTRIBUTE:
                    final Event.AttributeEvent ae = (Event.AttributeEvent) e;
                    if (ae.namespace.equals(""))
                    {
                        if (ae.name.equals("name"))
                        {
                            name = ae.value;
                        }
                        else
                        {
                            throw new BrilaRexException("Unrecognized attribute in global namespace: " + ae.name + "=\""
                                    + ae.value + "\"");
                        }
                    }
                    else
                    {
                        atts.put(new QName(ae.namespace, ae.name, ae.prefix), ae.value);
                    }
                    break;
            }
        }

        return new Service(prefix, module, new QName(tns, name, module.getTNSPrefix()), (atts.isEmpty() ? null : atts));
    }

    /**
     * A port's binding attribute is resolved the same way as a binding's type, and the enclosing
     * service, taken from the ancestor stack, is passed as its parent.
     */
    private Contained createPort()
    {
        final String prefix = module.getPrefixForWSDLNamespace();
        final String tns = module.getTargetNamespace();
        String name = null;
        QName bqName = null;
        final Map<QName, String> atts = new HashMap<QName, String>();
        final BindingPair nsdecl = extractNamespaceEvent(queuedEvents);

        for (final Event e : queuedEvents)
        {
            switch (e.kind)
            {
                case ATTRIBUTE:
                    final Event.AttributeEvent ae = (Event.AttributeEvent) e;
                    if (ae.namespace.equals(""))
                    {
                        if (ae.name.equals("name"))
                        {
                            name = ae.value;
                        }
                        else if (ae.name.equals("binding"))
                        {
                            bqName = resolveQName(ae.value, nsdecl);
                        }
                        else
                        {
                            throw new BrilaRexException("Unrecognized attribute in global namespace: " + ae.name + "=\""
                                    + ae.value + "\"");
                        }
                    }
                    else
                    {
                        atts.put(new QName(ae.namespace, ae.name, ae.prefix), ae.value);
                    }
                    break;
            }
        }

        return new Port(prefix, getCurrentParent(), new QName(tns, name, module.getTNSPrefix()), bqName,
                (atts.isEmpty() ? null : atts));
    }

    /**
     * Reads name and parameterOrder; the order string reaches a portType operation but is not
     * passed to a binding operation.
     */
    private Contained createOperation()
    {
        final String prefix = module.getPrefixForWSDLNamespace();
        final String tns = module.getTargetNamespace();
        String name = null;
        String order = null;
        final Map<QName, String> atts = new HashMap<QName, String>();

        for (final Event e : queuedEvents)
        {
            switch (e.kind)
            {
                case ATTRIBUTE:
                    final Event.AttributeEvent ae = (Event.AttributeEvent) e;
                    if (ae.namespace.equals(""))
                    {
                        if (ae.name.equals("name"))
                        {
                            name = ae.value;
                        }
                        else if (ae.name.equals("parameterOrder"))
                        {
                            // Kept as the raw attribute value, without splitting.
                            order = ae.value;
                        }
                        else
                        {
                            throw new BrilaRexException("Unrecognized attribute in global namespace: " + ae.name + "=\""
                                    + ae.value + "\"");
                        }
                    }
                    else
                    {
                        atts.put(new QName(ae.namespace, ae.name, ae.prefix), ae.value);
                    }
                    break;
            }
        }

        // The class depends on the actual parent, an operation in a portType or in a binding. Any
        // other parent yields null, so nothing is added.
        final Container current = getCurrentParent();
        if (current instanceof PortType)
        {
            return new Operation(prefix, current, new QName(tns, name, module.getTNSPrefix()), order,
                    (atts.isEmpty() ? null : atts));
        }
        else if (current instanceof Binding)
        {
            return new BindingOperation(prefix, current, new QName(tns, name, module.getTNSPrefix()),
                    (atts.isEmpty() ? null : atts));
        }
        else
        {
            return null;
        }
    }

    /**
     * Reads name and message, then builds one of four classes chosen by parent kind and local
     * name. The message attribute is resolved in both cases, but only the portType variants
     * receive it.
     */
    private Contained createMessageReference(final String localName)
    {
        final String prefix = module.getPrefixForWSDLNamespace();
        final String tns = module.getTargetNamespace();
        String name = null;
        QName message = null;
        final Map<QName, String> atts = new HashMap<QName, String>();
        final BindingPair nsdecl = extractNamespaceEvent(queuedEvents);

        for (final Event e : queuedEvents)
        {
            switch (e.kind)
            {
                case ATTRIBUTE:
                    final Event.AttributeEvent ae = (Event.AttributeEvent) e;
                    if (ae.namespace.equals(""))
                    {
                        if (ae.name.equals("name"))
                        {
                            name = ae.value;
                        }
                        else if (ae.name.equals("message"))
                        {
                            message = resolveQName(ae.value, nsdecl);
                        }
                        else
                        {
                            throw new BrilaRexException("Unrecognized attribute in global namespace: " + ae.name + "=\""
                                    + ae.value + "\"");
                        }
                    }
                    else
                    {
                        atts.put(new QName(ae.namespace, ae.name, ae.prefix), ae.value);
                    }
                    break;
            }
        }

        final Container current = getCurrentParent();
        // A missing name is accepted here: the reference is built without one, and the flag below
        // makes endDocument resolve it later.
        final QName qname = (name == null) ? null : new QName(tns, name, module.getTNSPrefix());

        if (qname == null)
        {
            hasUnnamedMessages = true;
        }

        if (current instanceof Operation)
        {
            if (localName.equals("fault"))
            {
                return new OpFault(prefix, current, qname, message, (atts.isEmpty() ? null : atts));
            }
            else
            {
                // Any local name other than input gives OUT; the caller passes only input, output
                // or fault, and fault is handled just above.
                final Direction d = localName.equals("input") ? Direction.IN : Direction.OUT;
                return new OpMessage(prefix, current, qname, d, message, (atts.isEmpty() ? null : atts));
            }
        }
        else if (current instanceof BindingOperation)
        {
            if (localName.equals("fault"))
            {
                return new BindFault(prefix, current, qname, (atts.isEmpty() ? null : atts));
            }
            else
            {
                final Direction d = localName.equals("input") ? Direction.IN : Direction.OUT;
                return new BindMessage(prefix, current, qname, d, (atts.isEmpty() ? null : atts));
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns the first namespace declaration in the queue as a prefix and URI pair, or null when
     * the element declares none; later declarations on the same element are not considered.
     */
    private BindingPair extractNamespaceEvent(final Iterable<Event> q)
    {
        for (final Event e : q)
        {
            if (e.kind == EventKind.NAMESPACE)
            {
                return new BindingPair(((Event.NameValueEvent) e).name, ((Event.NameValueEvent) e).value);
            }
        }
        return null;
    }

    /**
     * Turns a prefixed name from an attribute value into a QName whose prefix is bound in the
     * module, adding a binding to the module when the element's own declaration requires it. Only
     * the context pair can override the module's bindings.
     */
    private QName resolveQName(final String prefixed, final BindingPair context)
    {
        String prefix = null;
        String local = null;
        String uri = null;
        // Example: "tns:Foo" gives colonpos 3, prefix "tns" and local "Foo"; "Foo" gives -1 and
        // ":Foo" gives 0, both ending with prefix "" and local "Foo".
        final int colonpos = prefixed.indexOf(':');

        // note that this code assumes that all prefixed
        // names are resolvable, since all XML documents
        // must have bound prefixes
        // a missing colon is a reference to the default
        // which is expressed in the empty string prefix
        if (colonpos < 1)
        {
            prefix = "";
            if (colonpos == 0)
            {
                local = prefixed.substring(1);
            }
            else
            {
                local = prefixed;
            }
        }
        else
        {
            prefix = prefixed.substring(0, colonpos);
            local = prefixed.substring(colonpos + 1);
        }

        // Applies only when the name's prefix is the one the element itself declared; any other
        // prefix is looked up in the module alone.
        if ((context != null) && prefix.equals(context.prefix))
        {
            // check the namespace
            final String boundNs = module.getNamespaceForPrefix(context.prefix);
            // The prefix is already bound in the module.
            if (boundNs != null)
            {
                // The element's own declaration decides the namespace, even when the module binds
                // the same prefix elsewhere.
                uri = context.namespace;
                if (!boundNs.equals(context.namespace))
                {
                    // make or reuse a new prefix
                    String temp = module.getPrefixForNamespace(context.namespace);
                    // When the module already has a non-empty prefix for that namespace it is
                    // reused; otherwise a fresh wsns prefix is made.
                    if ((temp == null) || temp.equals(""))
                    {
                        // make a new prefix
                        temp = PREFIXPREFIX + prefixCounter;
                        // Example: the module binds tns to A, the element binds tns to B and wsns0
                        // is taken: the counter moves to 1, wsns1 is bound to B, and the result is
                        // {B}Foo with prefix wsns1.
                        while (module.getNamespaceForPrefix(temp) != null)
                        {
                            prefixCounter++;
                            temp = PREFIXPREFIX + prefixCounter;
                        }
                        prefix = temp;
                        module.addNamespaceBinding(prefix, context.namespace);
                    }
                    else
                    {
                        prefix = temp;
                    }
                }
            }
            else
            {
                // this prefix isn't bound so we can map it
                // as long as there isn't a prefix already
                // bound to that namespace, if there is then
                // a new one isn't being created
                final String temp = module.getPrefixForNamespace(context.namespace);
                // The prefix is unbound in the module: it is bound as declared unless the module
                // already has a non-empty prefix for that namespace, in which case that prefix is
                // used and the lookup below yields the namespace.
                if ((temp == null) || temp.equals(""))
                {
                    module.addNamespaceBinding(context.prefix, context.namespace);
                }
                else
                {
                    prefix = temp;
                }
            }
        }

        // Reached when no context applied, or when only the prefix was settled above; uri is then
        // whatever the module binds to the final prefix.
        if (uri == null)
        {
            uri = module.getNamespaceForPrefix(prefix);
        }

        return new QName(uri, local, prefix);
    }

    /**
     * A single prefix and namespace pair taken from one namespace declaration event.
     */
    private static class BindingPair
    {
        BindingPair(final String p, final String n)
        {
            prefix = p;
            namespace = n;
        }

        String prefix;
        String namespace;
    }

    /**
     * Holds the element not yet built, or a whole documentation or types subtree; when not empty,
     * its first event is a start tag.
     */
    private List<Event> queuedEvents = new ArrayList<Event>();
    /**
     * Types documentation events, kept apart from the schema subtree; null when none is being
     * collected.
     */
    private List<Event> typesDocEvents = null;
    /**
     * Parent containers, pushed when an element is built and popped when it ends; documentation
     * and types never add an entry.
     */
    private List<Container> ancestors = new ArrayList<Container>();
    /**
     * One state for each open element, the innermost on top.
     */
    private Deque<State> states = new ArrayDeque<State>();
    /**
     * The most recent non-null component built, used for text and for documentation without a
     * dedicated target.
     */
    private Contained lastCreated;
    private boolean isComplete = false;
    /**
     * Set when an input, output or fault lacked a name, so endDocument knows to resolve names.
     */
    private boolean hasUnnamedMessages = false;
    private URI uri;
    private Definitions module;
    /**
     * The latest message built; parts and their documentation attach to it.
     */
    private Message lastMessage;
    /**
     * Serves every extension namespace that has no registered builder.
     */
    private ExtensionBuilder unknowable = new IneffableExtensionBuilder("http://schemas.xmlsoap.org/wsdl/");
    /**
     * Extension builders keyed by extension namespace URI.
     */
    private Map<String, ExtensionBuilder> extensions = new HashMap<String, ExtensionBuilder>();

    /**
     * Stem for generated namespace prefixes: wsns0, wsns1 and so on.
     */
    private static final String PREFIXPREFIX = "wsns";
    /**
     * Static, so every instance shares it and neither reset nor a new builder sets it back; its
     * value carries over between documents.
     */
    private static int prefixCounter = 0;

}

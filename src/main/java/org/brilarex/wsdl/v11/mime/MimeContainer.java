package org.brilarex.wsdl.v11.mime;

import org.brilarex.io.FragmentBuilder;
import org.brilarex.wsdl.Contained;
import org.brilarex.wsdl.extension.Extensible;
import org.brilarex.wsdl.extension.Extension;

/**
 * A MIME extension that is itself extensible, lists contained children and has its own
 * documentation.
 */
public interface MimeContainer extends Extension, Extensible
{
    Iterable<Contained> getContents();

    <N> N getDocumentation(FragmentBuilder<N> builder);
}

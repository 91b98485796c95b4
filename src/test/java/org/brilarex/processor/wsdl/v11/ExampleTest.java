/*
 * Runs the example program on the sample WSDL with standard output captured, and checks the
 * summary lines it prints. It then reads the XML that follows the summary back into a model and
 * checks that model's target namespace and operation count.
 */
package org.brilarex.processor.wsdl.v11;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.brilarex.processor.wsdl.example.WsdlExample;
import org.brilarex.wsdl.v11.Definitions;
import org.junit.jupiter.api.Test;

/**
 * The README's example on its sample file.
 */
class ExampleTest
{
    @Test
    void printsTheSampleAndWritesItBack() throws Exception
    {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final PrintStream out = System.out;
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try
        {
            WsdlExample.main(new String[] {"example/sample.wsdl"});
        }
        finally
        {
            // Restored in finally, so later tests print to the real stream even when main throws.
            System.setOut(out);
        }

        final String printed = bytes.toString(StandardCharsets.UTF_8);
        assertTrue(printed.contains("Service StockQuoteService"), printed);
        assertTrue(printed.contains("Address http://localhost:8080/stockquote"), printed);
        assertTrue(printed.contains("Operation Ping: SOAP action urn:example:Ping, style rpc"), printed);
        assertTrue(printed.contains("Part body, element {urn:example:stockquote}TickerSymbol"), printed);

        // The summary comes first and the rendered document starts at the XML declaration; if that
        // declaration is missing, indexOf returns -1 and substring throws.
        final Definitions written = Wsdl.read(printed.substring(printed.indexOf("<?xml")));
        assertEquals("urn:example:stockquote", written.getTargetNamespace());
        assertEquals(2, Wsdl.list(written.getBinding("StockQuoteSoapBinding").getOperations()).size());
    }
}

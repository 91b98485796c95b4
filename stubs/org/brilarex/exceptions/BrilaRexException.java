// Stand-in for the outside XML library (not served by any registry): only the members this project calls.
package org.brilarex.exceptions;

public class BrilaRexException extends RuntimeException
{
    public BrilaRexException(String message)
    {
        super(message);
    }

    private static final long serialVersionUID = 1L;
}

// Stand-in for the outside XML library (not served by any registry): only the members this project calls.
package org.brilarex.exceptions;

public final class PreCondition
{
    private PreCondition()
    {
    }

    public static <T> T assertNotNull(T value)
    {
        return assertNotNull(value, "value");
    }

    /**
     * Returns the value, or throws naming it when it is null.
     */
    public static <T> T assertNotNull(T value, String name)
    {
        if (value == null)
        {
            throw new IllegalArgumentException(name + " must not be null");
        }
        return value;
    }

    public static void assertTrue(boolean condition, String name)
    {
        if (!condition)
        {
            throw new IllegalArgumentException(name + " expected");
        }
    }
}

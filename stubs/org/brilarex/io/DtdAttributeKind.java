// Stand-in for the outside XML library (not served by any registry): only the members this project calls.
package org.brilarex.io;

public enum DtdAttributeKind
{
    CDATA
}

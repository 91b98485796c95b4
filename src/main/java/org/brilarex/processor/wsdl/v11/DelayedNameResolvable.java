package org.brilarex.processor.wsdl.v11;

/**
 * Implemented by components that need to delay name resolution.
 */
public interface DelayedNameResolvable
{
	/**
	 * Interface fields are implicitly public static final, so every implementor inherits these
	 * names.
	 */
	static final String REQUEST = "Request";
    static final String RESPONSE = "Response";
    static final String SOLICIT = "Solicit";
    
    /**
     * Resolve the names whose resolution was delayed.
     */
    void resolveName();
}

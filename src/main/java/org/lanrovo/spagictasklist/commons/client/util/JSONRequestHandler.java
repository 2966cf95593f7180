package org.lanrovo.spagictasklist.commons.client.util;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * callback interface for json async requests
 *
 */
public interface JSONRequestHandler{

	/**
	 * Receives the response as a JavaScriptObject when an async JSON request completes.
	 */
	void onRequestComplete(JavaScriptObject json);

}

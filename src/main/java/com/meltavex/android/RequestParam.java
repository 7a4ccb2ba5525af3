package com.meltavex.android;

import java.util.Map;

/**
 * Subclasses supply the key/value pairs sent with a request.
 */
abstract public class RequestParam {

	/**
	 * 
	 * @return params for request
	 */
	abstract public Map<String, String> getParams();
}

/*
 * Base response type whose constructor takes the raw response string and discards it.
 */
package com.meltavex.android;

public class ResponseBean {

	public ResponseBean(String response) {
	}

}

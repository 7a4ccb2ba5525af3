package com.meltavex.android;

/**
 * Callback for one request; T is the parsed response type onComplete receives.
 */
public abstract class RequestListener<T extends ResponseBean> {

	abstract public void onStart();

	/**
	 * @param bean the parsed response
	 */
	abstract public void onComplete(T bean);
}

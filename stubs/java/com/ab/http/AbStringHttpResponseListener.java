/* Stand-in for AndBase's AbStringHttpResponseListener (not the real library): a response listener
 * that gets the body as a string. */
package com.ab.http;

public abstract class AbStringHttpResponseListener extends AbHttpResponseListener {

	/** Called for status 200 with the body read as UTF-8. */
	public abstract void onSuccess(int statusCode, String content);
}

/* Stand-in for AndBase's AbHttpResponseListener (not the real library): the callbacks of an
 * AbHttpUtil request, all called on the main thread. */
package com.ab.http;

public abstract class AbHttpResponseListener {

	/** Called before the request is sent. */
	public abstract void onStart();

	/** statusCode is 0 when no response came; content is then the error's message. */
	public abstract void onFailure(int statusCode, String content, Throwable error);

	/** Called last, after onSuccess or onFailure. */
	public abstract void onFinish();
}

/* Stand-in for the ellaza engine's InitializationException (not the real engine): a renderer that
 * could not be set up. */
package com.ellaza.mapdal;

public class InitializationException extends RuntimeException {

	public InitializationException(String message) {
		super(message);
	}
}

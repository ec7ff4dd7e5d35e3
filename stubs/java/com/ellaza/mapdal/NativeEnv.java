/* Stand-in for the ellaza engine's NativeEnv (not the real engine, no native library): only the
 * lock that callers hold around work on the engine. */
package com.ellaza.mapdal;

public class NativeEnv {

	public static final Object SyncObject = new Object();
}

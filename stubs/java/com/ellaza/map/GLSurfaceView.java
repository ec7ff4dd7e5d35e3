/* Stand-in for the ellaza engine's GLSurfaceView (not the real engine, no OpenGL): a plain View
 * with a plain background that calls its Renderer's onSurfaceCreated and onSurfaceChanged once it
 * is laid out (onSurfaceChanged again on each new size) and onDrawFrame on requestRender(), all on
 * the main thread and with no GL context (gl and config are null). */
package com.ellaza.map;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLSurfaceView extends View {

	public interface Renderer {

		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);
	}

	private Renderer mRenderer;

	private boolean mSurfaceCreated = false;

	public GLSurfaceView(Context context) {
		super(context);
		setBackgroundColor(0xFFF2EFE9);
	}

	public void setRenderer(Renderer renderer) {
		mRenderer = renderer;
	}

	/** Frames are drawn only on requestRender(), whatever the mode. */
	public void setRenderMode(int renderMode) {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (!mSurfaceCreated) {
			mSurfaceCreated = true;
			mRenderer.onSurfaceCreated(null, null);
		}
		mRenderer.onSurfaceChanged(null, w, h);
	}

	/** What the map shows, in words: its engine, held by the app's MapView that renders here, says it. */
	@Override
	public CharSequence getContentDescription() {
		MapRenderer engine = mRenderer instanceof MapView ? ((MapView) mRenderer).getMapRenderer() : null;
		return engine == null ? null : engine.describe();
	}

	public void requestRender() {
		mRenderer.onDrawFrame(null);
	}

	/** Runs r on the main thread, where the renderer runs here. */
	public void queueEvent(Runnable r) {
		post(r);
	}

	/* There is no GL thread or surface to pause, resume, create or destroy. */

	public void onPause() {
	}

	public void onResume() {
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}

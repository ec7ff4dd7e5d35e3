package com.example.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ellaza.map.Annotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.MapView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The map view of the ellaza map screens. It tells the screen's handler:
 * <ul>
 * <li>1 once the map renderer exists (the screens draw only then);</li>
 * <li>100 when the zoom level has changed, with the booleans "zoomIn" and "zoomOut" (whether
 * each way is still open);</li>
 * <li>3 when a station (an annotation tagged with its StationID) is tapped, with the StationID
 * in arg1 and, as a String, in obj.</li>
 * </ul>
 */
public class DemoMapView extends MapView {
	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 18;

	private Handler mZoomHandler;
	private float mZoomLevel;

	public DemoMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setZoomHandler(Handler handler) {
		mZoomHandler = handler;
	}

	/**
	 * Both screens take message 3 in the same form, so the type changes nothing here.
	 */
	public void setType(int type) {
	}

	public boolean isOpenNet() {
		NetworkInfo info = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void mapZoomIn(ImageView zoomIn, ImageView zoomOut) {
		zoomTo(getMapRenderer().getZoomLevel() + 1, zoomIn, zoomOut);
	}

	public void mapZoomOut(ImageView zoomIn, ImageView zoomOut) {
		zoomTo(getMapRenderer().getZoomLevel() - 1, zoomIn, zoomOut);
	}

	private void zoomTo(float level, ImageView zoomIn, ImageView zoomOut) {
		MapRenderer renderer = getMapRenderer();
		renderer.setZoomLevel(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level)));
		zoomIn.setEnabled(renderer.getZoomLevel() < MAX_ZOOM);
		zoomOut.setEnabled(renderer.getZoomLevel() > MIN_ZOOM);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		boolean first = getMapRenderer() == null;
		super.onSurfaceCreated(gl, config);
		if (first && getMapRenderer() != null) {
			mZoomLevel = getMapRenderer().getZoomLevel();
			if (mZoomHandler != null) {
				mZoomHandler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void onCameraChanged(int flag) {
		super.onCameraChanged(flag);
		float level = getMapRenderer().getZoomLevel();
		if ((flag & 0x80) == 0x80 && level != mZoomLevel && mZoomHandler != null) {
			mZoomLevel = level;
			Message msg = mZoomHandler.obtainMessage(100);
			Bundle bundle = new Bundle();
			bundle.putBoolean("zoomIn", level < MAX_ZOOM);
			bundle.putBoolean("zoomOut", level > MIN_ZOOM);
			msg.setData(bundle);
			mZoomHandler.sendMessage(msg);
		}
	}

	@Override
	public void onAnnotationClicked(Annotation annotation, int tag) {
		super.onAnnotationClicked(annotation, tag);
		if (annotation.getTag() != 0 && mZoomHandler != null) {
			Message msg = mZoomHandler.obtainMessage(3);
			msg.arg1 = annotation.getTag();
			msg.obj = String.valueOf(annotation.getTag());
			mZoomHandler.sendMessage(msg);
		}
	}
}

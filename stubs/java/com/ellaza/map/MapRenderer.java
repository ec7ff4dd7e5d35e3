/* Stand-in for the ellaza engine's MapRenderer (a renderer: not the real engine, it draws
 * nothing). It keeps the zoom level, centre, viewport, annotations and overlays it is given and
 * converts screen and world points (world = degrees * 1e5, y to the north) by a plain linear
 * mapping: the centre lies in the middle of the viewport, and one pixel is 2^(14 - zoom level)
 * world units. One finger pans the map, a double tap zooms in one level, and a tap on a shown,
 * clickable annotation selects it and reports it to the Listener (onAnnotationSelected, then
 * onAnnotationClicked with part 0, the icon). Camera changes are reported to onCameraChanged with
 * the flags 0x1 centre, 0x2 scale and 0x80 zoom, and every change to onNeedsDisplay. */
package com.ellaza.map;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.ellaza.mapdal.NdsPoint;

import java.util.ArrayList;
import java.util.List;

public class MapRenderer {

	public interface Listener {

		void onNeedsDisplay();

		void onAnnotationClicked(Annotation annotation, int inPartIndex);

		void onAnnotationSelected(Annotation annotation);

		void onAnnotationDeselected(Annotation annotation);

		void onOverlayClicked(Overlay overlay, int inPartIndex);

		void onOverlaySelected(Overlay overlay, Point clickedPt);

		void onOverlayDeselected(Overlay overlay);

		void onOverlaySelectedNds(Overlay overlay, NdsPoint clickedPt);

		void onPoiSelected(String category, Point clickedPt);

		void onPoiDeselected(String category, Point clickedPt);

		void onPoiSelectedNds(String category, NdsPoint clickedPt);

		void onPoiDeselectedNds(String category, NdsPoint clickedPt);

		void onCameraChanged(int flag);

		void onCameraAnimationEnded();

		void onGestureAnimationEvent(boolean bBegin);

		void onTileLoadingFinished();

		void onOnlineDataVersionChecked(boolean hasNewVersion);

		void onUserRasterDataUpdated(int code);
	}

	private static final int CAMERA_CENTER = 0x1;

	private static final int CAMERA_SCALE = 0x2;

	private static final int CAMERA_ZOOM = 0x80;

	private Listener mListener;

	private Rect mViewport;

	private float mZoomLevel = 10;

	private Point mCenter = new Point();

	private boolean mCameraEvents = true;

	private List<Annotation> mAnnotations = new ArrayList<Annotation>();

	private List<Overlay> mOverlays = new ArrayList<Overlay>();

	private Annotation mSelected;

	/** Whether a finger is down to pan from mTouchX, mTouchY. */
	private boolean mTouching = false;

	private int mTouchX;

	private int mTouchY;

	public MapRenderer(Rect viewport, Listener listener) {
		mViewport = new Rect(viewport);
		mListener = listener;
	}

	/** What the map shows, in words (it draws nothing): each tappable mark at the middle of its icon. */
	String describe() {
		StringBuilder words = new StringBuilder("地图");
		for (Annotation annotation : mAnnotations) {
			PointF at = world2Screen(annotation.mPosition);
			if (!annotation.mHidden && annotation.mClickable && annotation.mIcon != null && mViewport.contains((int) at.x, (int) at.y)) {
				words.append(" | ").append(annotation.mTitle != null ? annotation.mTitle : "标记").append(" @")
						.append(Math.round(at.x + (0.5f - annotation.mPivot.x) * annotation.mIcon.getWidth())).append(',')
						.append(Math.round(at.y + (0.5f - annotation.mPivot.y) * annotation.mIcon.getHeight()));
			}
		}
		return words.toString();
	}

	private void changed(int cameraFlags) {
		if (cameraFlags != 0 && mCameraEvents) {
			mListener.onCameraChanged(cameraFlags);
		}
		mListener.onNeedsDisplay();
	}

	/** There is no map data to load, online (0) or offline (1). */
	public void setDataMode(int dataMode) {
	}

	public float getZoomLevel() {
		return mZoomLevel;
	}

	public void setZoomLevel(float zoomLevel) {
		mZoomLevel = zoomLevel;
		changed(CAMERA_ZOOM | CAMERA_SCALE);
	}

	/** World units per pixel. */
	public float getScale() {
		return (float) Math.pow(2, 14 - mZoomLevel);
	}

	/** Used by MapView around its background screenshots, so no camera change is reported. */
	public void setScale(float scale) {
		mZoomLevel = (float) (14 - Math.log(scale) / Math.log(2));
	}

	/** The map is always drawn north up. */
	public float getHeading() {
		return 0;
	}

	public void setWorldCenter(Point center) {
		mCenter = new Point(center);
		changed(CAMERA_CENTER);
	}

	public Rect getViewport() {
		return mViewport;
	}

	public void setViewport(Rect viewport) {
		mViewport = new Rect(viewport);
	}

	/** The engine's second argument has no use for a renderer that draws nothing. */
	public void setViewport(Rect viewport, boolean flag) {
		setViewport(viewport);
	}

	/** There are no camera animations, so only the first switch (onCameraChanged) has a use. */
	public void enableCameraEvents(boolean cameraChanged, boolean animationEnded) {
		mCameraEvents = cameraChanged;
	}

	public void addAnnotation(Annotation annotation) {
		mAnnotations.add(annotation);
		changed(0);
	}

	public void addOverlay(Overlay overlay) {
		mOverlays.add(overlay);
		changed(0);
	}

	public void clearAll() {
		mAnnotations.clear();
		mOverlays.clear();
		mSelected = null;
		changed(0);
	}

	public Point screen2World(PointF screenPoint) {
		return new Point(Math.round(mCenter.x + (screenPoint.x - mViewport.exactCenterX()) * getScale()),
				Math.round(mCenter.y - (screenPoint.y - mViewport.exactCenterY()) * getScale()));
	}

	/** NDS points here hold the same world units as screen2World. */
	public NdsPoint screen2WorldNds(PointF screenPoint) {
		Point world = screen2World(screenPoint);
		return new NdsPoint(world.x, world.y);
	}

	private PointF world2Screen(Point world) {
		return new PointF(mViewport.exactCenterX() + (world.x - mCenter.x) / getScale(),
				mViewport.exactCenterY() - (world.y - mCenter.y) / getScale());
	}

	/** The topmost (highest layer, then last added) shown, clickable annotation whose icon covers
	 * the screen point, or null. */
	private Annotation annotationAt(int x, int y) {
		Annotation found = null;
		for (Annotation annotation : mAnnotations) {
			if (annotation.mHidden || !annotation.mClickable || annotation.mIcon == null) {
				continue;
			}
			PointF at = world2Screen(annotation.mPosition);
			float left = at.x - annotation.mPivot.x * annotation.mIcon.getWidth();
			float top = at.y - annotation.mPivot.y * annotation.mIcon.getHeight();
			if (x >= left && x < left + annotation.mIcon.getWidth() && y >= top && y < top + annotation.mIcon.getHeight()
					&& (found == null || annotation.mLayer >= found.mLayer)) {
				found = annotation;
			}
		}
		return found;
	}

	/** Returns whether the finger is on an annotation. */
	public boolean onTouchDown(int count, int[] ids, int[] xs, int[] ys) {
		mTouching = true;
		mTouchX = xs[0];
		mTouchY = ys[0];
		return annotationAt(xs[0], ys[0]) != null;
	}

	/** One finger pans; more fingers change nothing. */
	public void onTouchMove(int count, int[] ids, int[] xs, int[] ys) {
		if (count == 1 && mTouching) {
			mCenter.offset(Math.round((mTouchX - xs[0]) * getScale()), Math.round((ys[0] - mTouchY) * getScale()));
			changed(CAMERA_CENTER);
		}
		mTouching = count == 1;
		mTouchX = xs[0];
		mTouchY = ys[0];
	}

	public void onTouchUp(int count, int[] ids, int[] xs, int[] ys) {
		mTouching = false;
	}

	public void resetTouch() {
		mTouching = false;
	}

	public void onTouchClicked(Point screenPoint) {
		Annotation annotation = annotationAt(screenPoint.x, screenPoint.y);
		if (mSelected != null && mSelected != annotation) {
			mListener.onAnnotationDeselected(mSelected);
		}
		mSelected = annotation;
		if (annotation != null) {
			mListener.onAnnotationSelected(annotation);
			mListener.onAnnotationClicked(annotation, 0);
		}
	}

	public void onTouchDoubleClicked(Point screenPoint) {
		setZoomLevel(getZoomLevel() + 1);
	}

	public boolean isInAnimation() {
		return false;
	}

	/* Drawing, GL state, caches and animations of the real engine: there is nothing of them here. */

	public void cancelAnimations() {
	}

	public void draw() {
	}

	public void drawWithRefreshingPOI() {
	}

	public void loadStyleSheet(String styleSheetPath) {
	}

	public void restoreGLContext() {
	}

	public void switchToBackground() {
	}

	public void switchToForeground() {
	}

	public void compactCache() {
	}

	public void onRenderContextLost() {
	}
}

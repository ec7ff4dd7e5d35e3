/*
 * Stand-in for the Baidu map SDK's MapView (a renderer: not the real SDK). It draws nothing beyond a
 * plain background; its BaiduMap keeps what the app puts on the map, and a tap on the view is handed
 * to the map, which reports it as the real one would (info window, marker or map click).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFEDEAE2);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		map.sized();
	}

	/** What the map shows, in words (it draws nothing): its markers and the info window, at their screen points. */
	@Override
	public CharSequence getContentDescription() {
		return map.describe();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			map.tap(event.getX(), event.getY());
		}
		return true;
	}
}

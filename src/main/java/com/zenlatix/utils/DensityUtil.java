/*
 * Converts between dp and pixels using the display density, which is read once and kept in a
 * static field. The scaled font density is cached the same way, while screen width and height are
 * read anew on each call.
 */
package com.zenlatix.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 缓存屏幕密度，避免重复读取；屏幕宽高随旋转而变，每次重新读取
 *
 */
public class DensityUtil {
	private static float _Denisty;
	private static float _ScaledDensity;
	private static int  _WidthPixels;
	private static int  _HeightPixels;

	static {
		_Denisty = 0.0F;
		_ScaledDensity = 0.0F;
		_WidthPixels = 0;
		_HeightPixels = 0;
	}

	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = getDensity(context);
		// Adding 0.5 before truncation rounds to the nearest pixel. For example, 11 dp at density
		// 1.5 gives (int) 17.0 = 17.
		return (int) (dpValue * scale + 0.5F);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		float scale = getDensity(context);
		return (int) (pxValue / scale + 0.5F);
	}

	/**
	 * 获取屏幕像素密度比例因子
	 */
	public static float getDensity(Context context) {
		// Zero marks the value as not yet read, so the first context passed fixes it for the rest
		// of the process.
		if (_Denisty == 0.0F) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			_Denisty = dm.density;
		}
		return _Denisty;
	}

	/**
	 * 获取字体缩放密度
	 */
	public static float getScaledDensity(Context context) {
		if (_ScaledDensity == 0.0F) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			_ScaledDensity = dm.scaledDensity;
		}
		return _ScaledDensity;
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getWidthPixels(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		_WidthPixels = dm.widthPixels;
		return _WidthPixels;
	}

	/**
	 * 获取屏幕高度
	 */
	public static int getHeightPixels(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		_HeightPixels = dm.heightPixels;
		return _HeightPixels;
	}
}

/* Stand-in for AndBase's AbImageDownloader (not the real library): display(imageView, url) hands
 * the image on to Universal Image Loader, decoded to the set width and height, with the loading,
 * error and no-image pictures set here; cached in memory and on disk. */
package com.ab.bitmap;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class AbImageDownloader {

	private int mWidth;

	private int mHeight;

	private int mLoadingImage;

	private int mErrorImage;

	private int mNoImage;

	public AbImageDownloader(Context context) {
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	/** Every type is decoded to the set width and height here. */
	public void setType(int type) {
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	public void setErrorImage(int resId) {
		mErrorImage = resId;
	}

	public void setNoImage(int resId) {
		mNoImage = resId;
	}

	public void display(ImageView imageView, String url) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(mLoadingImage)
				.showImageOnFail(mErrorImage).showImageForEmptyUri(mNoImage).cacheInMemory(true).cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options, new ImageSize(mWidth, mHeight),
				null, null);
	}
}

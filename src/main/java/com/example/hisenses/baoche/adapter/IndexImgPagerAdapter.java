package com.example.hisenses.baoche.adapter;

import android.content.Context;
import android.view.View;

import com.example.info.BusServicePic;

import java.util.List;

/**
 * The charter page's bus pictures: one page per view, as the index page's banners.
 */
public class IndexImgPagerAdapter extends com.example.hisenses.adapter.IndexImgPagerAdapter {

	public IndexImgPagerAdapter(List<View> views, Context context, List<BusServicePic> data) {
		super(views, context, data);
	}
}

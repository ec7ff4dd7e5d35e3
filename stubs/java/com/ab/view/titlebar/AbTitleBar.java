/* Stand-in for AndBase's AbTitleBar (not the real library): a row with a logo, which finishes the
 * activity when tapped, and the title text. */
package com.ab.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbTitleBar extends LinearLayout {

	private ImageView mLogoView;

	private TextView mTitleTextView;

	public AbTitleBar(final Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
		setBackgroundColor(Color.DKGRAY);
		mLogoView = new ImageView(context);
		// Shown once a logo is set.
		mLogoView.setVisibility(View.GONE);
		mLogoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
		addView(mLogoView);
		mTitleTextView = new TextView(context);
		mTitleTextView.setTextColor(Color.WHITE);
		mTitleTextView.setTextSize(20);
		addView(mTitleTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitleText(String text) {
		mTitleTextView.setText(text);
	}

	public void setLogo(int resId) {
		mLogoView.setImageResource(resId);
		mLogoView.setVisibility(View.VISIBLE);
	}

	public void setTitleBarBackground(int resId) {
		setBackgroundResource(resId);
	}

	public void setTitleTextMargin(int left, int top, int right, int bottom) {
		((LinearLayout.LayoutParams) mTitleTextView.getLayoutParams()).setMargins(left, top, right, bottom);
		mTitleTextView.requestLayout();
	}
}

/* Stand-in for the capricorn ArcMenu widget (not the real library), in a plain form without the
 * arc animation: a control button ("+", "×" while open) that shows or hides the column of items
 * added with addItem; tapping an item hides the column and calls the item's listener.
 * getItem(index) is the index-th added item. */
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ArcMenu extends LinearLayout {

	private LinearLayout mItemLayout;

	private TextView mControlView;

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		mItemLayout = new LinearLayout(context);
		mItemLayout.setOrientation(VERTICAL);
		addView(mItemLayout);
		mControlView = new TextView(context);
		mControlView.setTextSize(32);
		mControlView.setGravity(Gravity.CENTER);
		mControlView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOpen(mItemLayout.getVisibility() != View.VISIBLE);
			}
		});
		addView(mControlView);
		setOpen(false);
	}

	private void setOpen(boolean open) {
		mItemLayout.setVisibility(open ? View.VISIBLE : View.GONE);
		mControlView.setText(open ? "×" : "+");
	}

	public void addItem(View item, final View.OnClickListener listener) {
		mItemLayout.addView(item);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOpen(false);
				listener.onClick(v);
			}
		});
	}

	public View getItem(int index) {
		return mItemLayout.getChildAt(index);
	}
}

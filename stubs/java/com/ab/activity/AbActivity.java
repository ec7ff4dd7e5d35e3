/* Stand-in for AndBase's AbActivity (not the real library): a support FragmentActivity whose
 * setAbContentView shows an AbTitleBar above the inflated layout. Plain setContentView stays the
 * platform's and shows no title bar. */
package com.ab.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.ab.view.titlebar.AbTitleBar;

public abstract class AbActivity extends FragmentActivity {

	public LayoutInflater mInflater;

	protected AbTitleBar mAbTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		mAbTitleBar = new AbTitleBar(this);
	}

	/** A vertical LinearLayout holding the title bar and, below it, the given layout. */
	public void setAbContentView(int layoutResID) {
		LinearLayout contentView = new LinearLayout(this);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.addView(mAbTitleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mInflater.inflate(layoutResID, contentView);
		setContentView(contentView);
	}

	public AbTitleBar getTitleBar() {
		return mAbTitleBar;
	}
}

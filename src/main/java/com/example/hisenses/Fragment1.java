/*
 * Fragment that only inflates the activity_route layout; it fetches its host activity's intent
 * without reading from it and adds nothing when the activity is created.
 */
package com.example.hisenses;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hisense.wfbus.R;

/**
 * 定制路线界面
 */
public class Fragment1 extends Fragment {
	private Activity mActivity = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mActivity = getActivity();
		mActivity.getIntent();
		return inflater.inflate(R.layout.activity_route, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}

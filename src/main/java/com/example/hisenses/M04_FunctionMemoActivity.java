/*
 * Four-page swipeable guide with a row of dot indicators. onCreate inflates the four page layouts
 * once and keeps them in _pagerlist. GuidePageAdapter adds and removes those same views as the
 * pager needs them, and GuidePageChangeListener highlights the dot for the selected page. The last
 * page's close button records that the guide was seen and opens SlidingMenuLeftActivity, while the
 * back key asks whether to quit.
 */
package com.example.hisenses;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.example.tools.Utils;
import com.hisense.wfbus.R;

import java.util.ArrayList;

public class M04_FunctionMemoActivity extends Activity {
	private ViewPager _viewpager;
	private ViewGroup _viewPonits;
	private ImageView _imageViews[];
	private ArrayList<View> _pagerlist;
	private ViewGroup _group;
	private ImageView image;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//LayoutInflater将xml转换为view
		setContentView(R.layout.activity_function_memo);
		LayoutInflater inflater = getLayoutInflater();
		_pagerlist = new ArrayList<View>();
		_pagerlist.add(inflater.inflate(R.layout.viewpager_page1, null));
		_pagerlist.add(inflater.inflate(R.layout.viewpager_page2, null));
		_pagerlist.add(inflater.inflate(R.layout.viewpager_page3, null));
		_pagerlist.add(inflater.inflate(R.layout.viewpager_page4, null));
		_imageViews = new ImageView[_pagerlist.size()];
		// A second copy of the layout is inflated so the dot container and pager can be found in
		// it before it replaces the content view set above.
		_group = (ViewGroup)inflater.inflate(R.layout.activity_function_memo, null);
		_viewPonits = (ViewGroup)_group.findViewById(R.id.icon_circle);
		_viewpager=(ViewPager)_group.findViewById(R.id.guidePages);
		for (int i = 0; i < _imageViews.length; i++) {
			image = new ImageView(this);
			// Each dot is 20x20 px with 20 px horizontal padding; the first starts focused to
			// match the pager's initial page 0.
			image.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			image.setPadding(20, 0, 20, 0);
			_imageViews[i] = image;
			if (i == 0) {
				_imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				_imageViews[i].setBackgroundResource(R.drawable.page_indicator);
			}
			_viewPonits.addView(_imageViews[i]);
		}
		setContentView(_group);
		_viewpager.setAdapter(new GuidePageAdapter());
		_viewpager.setOnPageChangeListener(new GuidePageChangeListener());
		
	}
	/**
	 * The value is stored as the String "false", so it must be read with getString, not
	 * getBoolean.
	 */
	void setGuided(){
		SharedPreferences shared = this.getSharedPreferences("yang", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor =shared.edit();
		editor.putString("Open","false");
		editor.commit();
	}

	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// BUTTON1 is the button set by setButton, the confirm choice. Cancel falls to default
			// and only closes the dialog.
			case AlertDialog.BUTTON1:
				((M00_BMapApiDemoApp) getApplicationContext()).setAllRoute_GOT(true);
				System.exit(0);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a confirm dialog; returning false without super means back's default handling
		// does not also close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog dialog = new AlertDialog.Builder(this).create();

			dialog.setTitle("系统提示");
			dialog.setMessage("确定要退出吗");

			dialog.setButton("确定", listener);

			dialog.setButton2("取消", listener);

			dialog.show();

		}
		return false;

	}
	
	@Override
	public void onResume() {
		super.onResume();
		 Utils.ClientRegister(this);
	}

	class GuidePageAdapter extends PagerAdapter{

		@Override
		public int getCount() {

			return _pagerlist.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(_pagerlist.get(position));
			// Position 3 is the last of the four pages. The button is looked up after the page is
			// added to the container, so it is found each time that page is instantiated, and its
			// listener is set again.
			if (position == 3){
				Button bt = (Button)container.findViewById(R.id.bt_close);
				bt.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						setGuided();
						Intent intent = new Intent();
						intent.setClass(M04_FunctionMemoActivity.this, SlidingMenuLeftActivity.class);
						startActivity(intent);
						M04_FunctionMemoActivity.this.finish();
					}
					
				});
			}

			return _pagerlist.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {

			// instantiateItem returns the page view itself as the key, so an identity comparison
			// matches it.
			return view==obj;
		}

		/**
		 * Removes the cached view without discarding it, so a later instantiateItem can add the
		 * same view again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager)container).removeView(_pagerlist.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
			super.restoreState(state, loader);
		}

		@Override
		public Parcelable saveState() {

			return super.saveState();
		}

	}
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Each pass marks the selected dot focused and every other dot plain. For example,
			// with four dots and position 2, dot 2 ends focused and dots 0, 1 and 3 plain.
			for (int i = 0; i <_imageViews.length ; i++) {
				_imageViews[position].setBackgroundResource(
						R.drawable.page_indicator_focused);
				if (position != i) {
					_imageViews[i].setBackgroundResource(
							R.drawable.page_indicator);
				}
			}
		}
		
	}
}

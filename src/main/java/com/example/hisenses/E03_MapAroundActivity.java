/*
 * Lists places near a centre point passed in through the intent and hands the one the user taps
 * back to the caller as an activity result. initView reads the keyword, centre and radius from the
 * intent. For the keywords "IC卡充值" and "公交站点" it fills the list from static lists on
 * SlidingMenuLeftActivity; for any other keyword it starts a nearby search through PoiSearch.
 * Search pages arrive asynchronously in onGetPoiResult, which appends them to poilist and creates
 * or refreshes MyListAdapter. onLoadMore advances load_Index to ask for further pages until
 * totalPage is reached, and onDestroy releases the search object.
 */
package com.example.hisenses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mobstat.StatService;
import com.zenlatix.widget.MarqueeTextView;
import com.example.info.ICInfo;
import com.example.info.StaInfo;
import com.hisense.wfbus.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 附近页
 */
public class E03_MapAroundActivity extends AbActivity implements OnGetPoiSearchResultListener,OnGetSuggestionResultListener {
	
	MapView mMapView;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	/**
	 * Set from the "centerpoint" extra. The keyword-search branch of initView reads its latitude
	 * and longitude directly, so that branch needs the extra.
	 */
	private LatLng centerpoint; // 中心点
	private PoiSearch mPoiSearch = null;
	private AbPullListView mAbPullListView = null;
	private String keyStr = "";// 关键字
	/**
	 * Page number sent with each nearby search. The first search in initView sends it as it stands
	 * (0), onRefresh resets it to 1, onLoadMore increments it before asking, and the error branch
	 * of onGetPoiResult steps it back.
	 */
	private int load_Index = 0;// 当前页
	/**
	 * Overwritten in initView by the "distanse" extra, which falls back to the same 1000. It is
	 * passed as the search radius.
	 */
	private int distanse = 1000;// 默认为1000
	/**
	 * Backing list shared by the adapter and its click handler. Local card or station entries and
	 * every search page are appended here, and rows index into it by position.
	 */
	private List<PoiInfo> poilist = new ArrayList<PoiInfo>();
	private PoiResult result;
	private MyListAdapter myListAdapter;
	/**
	 * Refreshed from each successful result. onLoadMore compares the incremented load_Index with
	 * it; with totalPage 3, load-more asks for pages 1, 2 and 3, and the fourth attempt (index 4)
	 * only stops the footer.
	 */
	private int totalPage = 0;// 总页数
	private ImageButton back_btn;
	private MarqueeTextView textView1;
	
	private MyLocationConfiguration.LocationMode mCurrentMode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initMap runs before initView because initView may call searchNearby on mPoiSearch.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_around);
		initMap();
		
		initView();
	}

	/**
	 * Suggestion results are ignored; nothing here starts a suggestion search.
	 */
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		
	}

	/**
	 * 初始化百度地图
	 */
	private void initMap() {
		// 初始化搜索
		try {
			// Any exception is only printed, and mPoiSearch then stays null.
			mPoiSearch = PoiSearch.newInstance();
			// Registers this activity so that onGetPoiResult and onGetPoiDetailResult receive the
			// search callbacks.
			mPoiSearch.setOnGetPoiSearchResultListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	/**
	 * 地点搜索接口
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null or not-found result turns off load-more and leaves the current list as it is.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			mAbPullListView.setPullLoadEnable(false);

			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Pages are appended rather than replaced, so earlier pages stay visible; only
			// onRefresh clears the list first.
			totalPage = result.getTotalPageNum();
			poilist.addAll(result.getAllPoi());
			// The adapter is created on the first successful page, unless the local-list branch
			// already made it; after that, new pages only trigger notifyDataSetChanged.
			if (myListAdapter == null) {
				myListAdapter = new MyListAdapter();
				mAbPullListView.setAdapter(myListAdapter);
			} else {
				myListAdapter.notifyDataSetChanged();
			}
			mAbPullListView.stopLoadMore();
			// A page with fewer than 10 items is treated as the last one and disables the footer.
			// With 7 items it turns off; with exactly 10 it stays on, and the totalPage check in
			// onLoadMore ends paging instead.
			if (result.getAllPoi().size() < 10) {
				System.out.println("小于10条了");
				mAbPullListView.setPullLoadEnable(false);
			}else{
				mAbPullListView.setPullLoadEnable(true);
			}
		} else {
			// Any other error (e.g. the network) ends the footer's loading state and steps the
			// index back, so the next load-more asks for the same page again.
			load_Index--;
			mAbPullListView.stopLoadMore();
		}
	}

	/**
	 * 地点详细搜索结果回调
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// A detail result only produces a toast with the place name and address, or a not-found
		// message; nothing is stored.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(E03_MapAroundActivity.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(E03_MapAroundActivity.this, result.getName() + ": " + result.getAddress(),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		Intent intent = getIntent();
		// keyStr is compared with equals below, so the caller must supply the "keyStr" extra.
		keyStr = intent.getStringExtra("keyStr");
		centerpoint = intent.getParcelableExtra("centerpoint");
		distanse = intent.getIntExtra("distanse", 1000);
		
		back_btn=(ImageButton)findViewById(R.id.back_btn);
		textView1=(MarqueeTextView)findViewById(R.id.textView1);
		textView1.setText("周边信息");

		mAbPullListView = (AbPullListView) findViewById(R.id.search_ls);
		// Only the load-more footer is active. The header's progress drawable is set anyway.
		mAbPullListView.setPullRefreshEnable(false);// 不支持刷新
		mAbPullListView.setPullLoadEnable(true);// 支持加载
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// Restarts paging: the accumulated list is cleared and page 1 is requested with
				// the same keyword, centre and radius.
				if(poilist.size()>0){
					poilist.clear();
				}
				load_Index = 1;

				mPoiSearch.searchNearby(new PoiNearbySearchOption()
						.keyword(keyStr).location(centerpoint)
						.pageNum(load_Index).radius(distanse));
			}

			@Override
			public void onLoadMore() {
				// Increments first, then checks the page against totalPage.
				load_Index++;
				if (load_Index <= totalPage) {
					mPoiSearch.searchNearby(new PoiNearbySearchOption()
							.keyword(keyStr).location(centerpoint)
							.pageNum(load_Index).radius(distanse));
				} else {
					System.out.println("最后一页");
					// Past the last page, no request is sent; this call only ends the footer's
					// loading state.
					mAbPullListView.stopLoadMore();// 在调用一次
				}
			}
		});

		//这里要给出一些判断，然后开始遍历了
		//首先考虑从本地取得IC卡的信息
		if(keyStr.equals("IC卡充值")){
			// Converts each locally held card-top-up point into a PoiInfo with a name, address and
			// location, so the adapter and click handler treat it like a search hit. If the static
			// list is null or empty, the list stays empty and no search is started.
			LinkedList<ICInfo> ics = SlidingMenuLeftActivity.ics;
			if(ics!=null&&ics.size()>0){
				for(int i=0;i<ics.size();i++){
					PoiInfo piInfo=new PoiInfo();
					piInfo.name=ics.get(i).getICPosName();
					piInfo.address = ics.get(i).getAddress();
					LatLng ll=new LatLng(ics.get(i).getICPosition().getLatitude(),ics.get(i).getICPosition().getLongitude());
					piInfo.location=ll;
					poilist.add(piInfo);
					//只需要将这个内容传递给适配器即可
				}
				myListAdapter = new MyListAdapter();
				mAbPullListView.setAdapter(myListAdapter);
				
				// No search runs for this keyword, so totalPage stays 0. A load-more then makes
				// load_Index 1, which exceeds 0, so it only stops the footer.
				return ;
			}
		}else if(keyStr.equals("公交站点")){
			// Same conversion for locally held bus stations, using the station memo as the
			// address.
			LinkedList<StaInfo> sta = SlidingMenuLeftActivity.stas;
			if(sta!=null&&sta.size()>0){
				for(int i=0;i<sta.size();i++){
					PoiInfo piInfo=new PoiInfo();
					piInfo.name = sta.get(i).getStationName();
					piInfo.address = sta.get(i).getStationMemo();
					LatLng ll=new LatLng(sta.get(i).getStationPostion().getLatitude(),sta.get(i).getStationPostion().getLongitude());
					piInfo.location=ll;
					poilist.add(piInfo);
				}
				myListAdapter = new MyListAdapter();
				mAbPullListView.setAdapter(myListAdapter);
				
				return ;
			}
		}else{
			// Logs the request, then searches around centerpoint with load_Index still at its
			// initial 0.
			System.out.println("得到的key:" + keyStr + "  得到的坐标" + centerpoint.latitude
					+ "," + centerpoint.longitude + "  页数:" + load_Index
					+ "  距离:" + distanse);
			// 搜索当前位置的周边
			
			mPoiSearch.searchNearby(new PoiNearbySearchOption()
					.keyword(keyStr).location(centerpoint).pageNum(load_Index)
					.radius(distanse));
		}

	}
	
	/**
	 * 适配器
	 * 
	 * @class MyListAdapter
	 */
	class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Both branches of the conditional yield poilist.size().
			return poilist.size() == 0 ? 0 : poilist.size();

		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the PoiInfo at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates the row and caches its subviews in a ViewHolder tag the first time.
			// Recycled rows reuse the cached views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.search_list_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.address = (TextView) convertView
						.findViewById(R.id.tv_address);
				holder.range = (TextView) convertView.findViewById(R.id.tv_range);
				holder.all = (RelativeLayout) convertView.findViewById(R.id.tv_all);// 线性列表

				holder.iv_icon = (TextView) convertView.findViewById(R.id.iv_icon);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 赋值
			holder.iv_icon.setText(position + 1 + "");
			// The icon text set just above is 1-based (position 0 shows "1"), matching the "index"
			// extra returned on click.
			holder.title.setText(poilist.get(position).name);
			holder.address.setText(poilist.get(position).address);

			// 点击事件
			holder.all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Returns the tapped entry's name, address, location and 1-based index to the
					// caller with RESULT_OK, then closes. The listener is reattached on every
					// bind, so it captures the row's current position.
					Intent intent = new Intent();

					Bundle bundle = new Bundle();
					System.out.println("传递的title是" + poilist.get(position).name);
					bundle.putString("mar_title", poilist.get(position).name);
					bundle.putString("mar_adress", poilist.get(position).address);
					bundle.putParcelable("point", poilist.get(position).location);
					bundle.putInt("index", position + 1);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					E03_MapAroundActivity.this.finish();

				}
			});

			return convertView;
		}

	}
	/**
	 * 非静态的内部类
	 * 
	 * @class ViewHolder
	 */
	public final class ViewHolder {
		public TextView address;
		public TextView range;
		public TextView title;
		public RelativeLayout all;
		public TextView iv_icon;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The two statistics agents are notified in onResume and onPause as a pair.
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the search object created in initMap.
		mPoiSearch.destroy();
	}
}

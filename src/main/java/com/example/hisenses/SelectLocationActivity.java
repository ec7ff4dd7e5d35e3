/*
 * Lets the user pick a place as a route start or end point. The screen opens on up to ten saved
 * places read from the local database. Each non-empty edit of the keyword box sends a suggestion
 * query for one fixed city, and the answer refills the shared suggestion list and swaps the
 * history panel for the result panel. Tapping the current-location row, a suggestion that has
 * coordinates, or a history row finishes the activity. The result code is chosen by the gettype
 * extra, and the intent carries type and key, plus lat and lon for places. A chosen suggestion is
 * written to the database first, and the search objects made in initSearch are released in
 * onDestroy.
 */
package com.example.hisenses;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.example.hisenses.adapter.HistorySearchPlaceAdapter;
import com.example.hisenses.adapter.PoiSearchAdapter;
import com.example.info.SearchPlace;
import com.example.tools.CleanableEditText;
import com.example.tools.SearchDao;
import com.hisense.wfbus.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 地点选择activity
 */
public class SelectLocationActivity extends AbActivity  {
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	private CleanableEditText edt_keywords=null;
	/**
	 * Null until the first suggestion answer, which stores the result's own list. Later answers
	 * clear and refill that same object, so the adapter built on it keeps a valid reference.
	 */
	private List<SuggestionResult.SuggestionInfo> poilist=null;  //搜索结果表列
	/**
	 * Built once over poilist on the first answer; later answers only call notifyDataSetChanged on
	 * it.
	 */
	private PoiSearchAdapter poiadapter=null;             //搜索adapter
	private ListView lv_history=null;
	private LinearLayout ly_history=null;
	private ListView lv_poi=null;
	private LinearLayout ly_poi=null;
	private LinearLayout ly_myloc=null;
	private ImageButton back_btn=null;
	/**
	 * Only the value "1" selects result codes 11 and 13; any other value selects 12 and 14.
	 */
	private String gettype=null;  //1为起始点，2为终点
	private SearchDao mSearchDao=null;
	private List<SearchPlace> historylist=null;   //历史记录列表
	/**
	 * Holds at most the first ten entries of historylist, and history row positions index into
	 * this list.
	 */
	private List<SearchPlace> historyshowlist=null;
	private HistorySearchPlaceAdapter historyadpter=null;
	private int historypage=1;  //页面数量
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectloc);
		mSearchDao=new SearchDao(getApplicationContext());
		initTitleBar();
		// Must run before initView, which builds the history adapter from historylist.
		loadHistorySearch();
		
		gettype=this.getIntent().getStringExtra("gettype");  //1为起始点，2为终点
		initView();   //初始化显示
		// The text watcher registered in initView uses mSuggestionSearch only on later edits, by
		// which time this call has set it.
		initSearch();  //搜索初始化

	}
	
	/*
	 * 初始化搜索
	 */
	private void initSearch()
	{
		mPoiSearch = PoiSearch.newInstance();   //搜索服务类
	    // Both POI callbacks are empty, so only the suggestion search feeds the result list.
	    mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

			@Override
			public void onGetPoiResult(PoiResult arg0) {  //搜索结果
				
			}
			
			@Override
			public void onGetPoiDetailResult(PoiDetailResult arg0) {  //点击结果
				
			}
		});
	    mSuggestionSearch = SuggestionSearch.newInstance();
	    mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
			
			@Override
			public void onGetSuggestionResult(SuggestionResult resault) {
				
				// A result with no suggestion list, or one arriving after the box was emptied,
				// leaves the current rows and the visible panel unchanged.
				if(resault.getAllSuggestions()!=null&&edt_keywords.getText().length()>0)
				{
					// Reusing the same list object keeps poiadapter, which was built over it, in
					// step with the new rows.
					if(poilist==null)
					{
						poilist=resault.getAllSuggestions();
					}
					else
					{
						poilist.clear();
						poilist.addAll(resault.getAllSuggestions());

					}
					// lv_poi has no adapter until the first answer arrives.
					if(poiadapter==null)
					{
						
						poiadapter=new PoiSearchAdapter(SelectLocationActivity.this, poilist);
						
						
						lv_poi.setAdapter(poiadapter);
					    
					}
					else
					{
						poiadapter.notifyDataSetChanged();
					}
					// Switches to the result panel even when the new answer holds no rows.
					showpoi();
				}
				
				
			}
		});
	}
	private void initTitleBar()
	{
		AbTitleBar mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("选择位置");
        mAbTitleBar.setLogo(R.drawable.arrow_back);
		mAbTitleBar.setTitleBarBackground(R.color.black);
        mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
	}
	/*
	 * 初始化显示
	 */
	private void initView()
	{
		back_btn=(ImageButton) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		
		edt_keywords=(CleanableEditText) findViewById(R.id.edt_keywords);
		lv_poi=(ListView) findViewById(R.id.lv_poi);
		lv_history=(ListView) findViewById(R.id.lv_history);
		ly_myloc=(LinearLayout) findViewById(R.id.ly_myloc);
		
		ly_poi=(LinearLayout) findViewById(R.id.ly_poi);
		ly_history=(LinearLayout) findViewById(R.id.ly_history);
		ly_poi.setVisibility(View.GONE);
		ly_history.setVisibility(View.VISIBLE);
		
        // With no saved history, no adapter is set and the history list shows nothing.
        if(historylist!=null&&historylist.size()>0)
        {
        	historyshowlist=new ArrayList<SearchPlace>();
        	
        	// Caps the shown history at ten: 25 saved places show 10, and 4 saved places show all
        	// 4.
        	int initcount=10;
        	if(historylist.size()<10)
        	{
        		initcount=historylist.size();
        	}
        	for(int i=0;i<initcount;i++)
        	{
        		historyshowlist.add(historylist.get(i));
        	}
        	historyadpter=new HistorySearchPlaceAdapter(getApplicationContext(),historyshowlist);
        	lv_history.setAdapter(historyadpter);
        }
        
		ly_myloc.setOnClickListener(new View.OnClickListener() {    //点击我的位置
			
			@Override
			public void onClick(View v) {
				Intent myintent=new Intent();
				myintent.putExtra("type",gettype);
				myintent.putExtra("key", "我的位置");
				// Code 11 for a start point, 12 otherwise; only a fixed label is sent as key, with
				// no coordinates.
				if(gettype.equals("1"))
				{
					setResult(11, myintent);
				}
				else
				{
					setResult(12, myintent);
				}
				SelectLocationActivity.this.finish();
			}
		});
		
		edt_keywords.addTextChangedListener(new TextWatcher() {  //监听编辑框的改变，进行查找响应
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!s.toString().equals(""))
				{
					// Every non-empty edit sends a new request, and the answer arrives in
					// onGetSuggestionResult.
					mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()  //搜索关键字，都是潍坊市内
					  .keyword(s.toString())
					  .city("潍坊市"));
				}
				else
				{
					// A non-null poilist implies a non-null poiadapter, because both are set in
					// the same callback. This branch leaves the visible panel unchanged.
					if(poilist!=null)
					{
						poilist.clear();
						poiadapter.notifyDataSetChanged();
					}
				}
				
			}
		});
		edt_keywords.setOnTextClearListener(new CleanableEditText.OnTextClearListener() {  //监听编辑框的清空
			
			@Override
			public void onTextClear(CleanableEditText mEditText) {
				if(poilist!=null)
				{
					// Empties the suggestion rows, and showhistory then hides the result panel.
					poilist.clear();
				}
				showhistory();
			}
		});
		lv_poi.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //搜索结果列表点击结果
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A suggestion without a coordinate is ignored, so tapping it does nothing.
				if(poilist!=null&&poilist.get(position).pt!=null)
				{
					boolean issave=saveSearchPlace(poilist.get(position));  //保存搜索结果
					// A failed save only shows a toast; the place is still returned to the caller.
					if(!issave)
					{
						Toast.makeText(getApplicationContext(), "写入手机缓存失败，请检查软件权限！", Toast.LENGTH_LONG).show();
					}
					Intent myintent=new Intent();
					myintent.putExtra("type",gettype);
					myintent.putExtra("key", poilist.get(position).key);     //poi名称
					myintent.putExtra("lat", poilist.get(position).pt.latitude);   //经纬度
					myintent.putExtra("lon", poilist.get(position).pt.longitude);
					// Codes 13 and 14 mark a chosen place with coordinates, against 11 and 12 for
					// the current location.
					if(gettype.equals("1"))
					{
						setResult(13, myintent);
					}
					else
					{
						setResult(14, myintent);
					}
					SelectLocationActivity.this.finish();
				}
			}
		});
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //点击历史记录中的某个item

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent myintent=new Intent();
				myintent.putExtra("type",gettype);
				// Positions match historyshowlist, the list the history adapter was built on.
				myintent.putExtra("key", historyshowlist.get(position).getKey());     //poi名称
				myintent.putExtra("lat", historyshowlist.get(position).getLatitude());   //经纬度
				myintent.putExtra("lon", historyshowlist.get(position).getLongitude());
				if(gettype.equals("1"))
				{
					setResult(13, myintent);
				}
				else
				{
					setResult(14, myintent);
				}
				SelectLocationActivity.this.finish();
				
			}
		});
	}
	/*
	 * 将搜索结果保存到sqlite中
	 */
	private boolean saveSearchPlace(SuggestionResult.SuggestionInfo suggestioninfo) {
	
		
		// Needs suggestioninfo.pt to be non-null, which the only caller checks first.
		SearchPlace searchplace=new SearchPlace(suggestioninfo.key, suggestioninfo.pt.latitude, suggestioninfo.pt.longitude);
		mSearchDao.startWritableDatabase(false);
		long rs=mSearchDao.insert(searchplace);
		mSearchDao.closeDatabase(true);
		// An insert result of -1 is reported as a failed save.
		return rs!=-1;
	}

	/*
	 * 读取历史记录
	 */
	private void loadHistorySearch()
	{
		// Whatever queryList returns reaches initView, which checks it for null and for size zero.
		mSearchDao.startReadableDatabase(true);
		historylist=mSearchDao.queryList();
		mSearchDao.closeDatabase(true);
	}
	/*
	 * 显示搜索结果列表
	 */
	private void showpoi()
	{
		// showpoi and showhistory toggle the two panels so that one is visible and the other gone.
		ly_history.setVisibility(View.GONE);
		ly_poi.setVisibility(View.VISIBLE);
	}
	/*
	 * 显示历史记录列表
	 */
	private void showhistory()
	{
		ly_history.setVisibility(View.VISIBLE);
		ly_poi.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the two search objects created in initSearch.
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
	}
}

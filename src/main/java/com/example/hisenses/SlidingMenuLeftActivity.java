package com.example.hisenses;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.example.hisenses.adapter.MenuAdapter;
import com.example.hisenses.adapter.NewsListAdapter;
import com.example.info.ICInfo;
import com.example.info.MenuInfo;
import com.example.info.NewsInfo;
import com.example.info.StaInfo;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.wfbus.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The menu shell: the left menu of the nine modules (shown and hidden by the menu button) beside
 * the content area, which shows module "bj" (int extra, 1 when there is none). Each module is one
 * case of showModule, with its views in its own layout. The IC-card points and all stations are
 * loaded into ics and stas when the shell opens.
 */
public class SlidingMenuLeftActivity extends AbActivity {
	public static LinkedList<ICInfo> ics;
	public static LinkedList<StaInfo> stas;

	private static final String[] names = { "线路查询", "站点查询", "车辆查询", "导乘", "周边", "资讯消息", "我的收藏", "失物招领", "用户留言" };
	private static final int[] icons = { R.drawable.index_xianlu, R.drawable.index_zhandian, R.drawable.index_cheliang,
			R.drawable.index_daocheng, R.drawable.index_zhoubian, R.drawable.index_zixun, R.drawable.index_shoucang,
			R.drawable.index_shiwu, R.drawable.index_liuyan };

	private ListView menuList;
	private FrameLayout content;
	private TextView title;
	private List<MenuInfo> menus = new ArrayList<MenuInfo>();
	private MenuAdapter menuAdapter;
	private NewsListAdapter newsAdapter;
	private Handler handler = new Handler();
	private static final int AROUND = 5;
	private LatLng aroundPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sliding_menu);
		title = (TextView) findViewById(R.id.menu_title);
		content = (FrameLayout) findViewById(R.id.menu_content);
		menuList = (ListView) findViewById(R.id.menu_list);
		for (int i = 0; i < names.length; i++) {
			MenuInfo menu = new MenuInfo();
			menu.setKey(i + 1);
			menu.setName(names[i]);
			menu.setIconRes(icons[i]);
			menu.setSelectIconRes(icons[i]);
			menus.add(menu);
		}
		menuAdapter = new MenuAdapter(this, menus, R.layout.menu_item);
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				menuList.setVisibility(View.GONE);
				showModule(menus.get(position).getKey());
			}
		});
		findViewById(R.id.menu_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuList.setVisibility(menuList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		loadLists();
		showModule(getIntent().getIntExtra("bj", 1));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Items read meanwhile lose their "new" marker.
		if (newsAdapter != null) {
			newsAdapter.notifyDataSetChanged();
		}
	}

	private void loadLists() {
		new Thread(new Runnable() {
			public void run() {
				Gson gson = new Gson();
				try {
					ics = gson.fromJson(HttpHelper.getServerGetResult(LocalUrl.getICUrl()), new TypeToken<LinkedList<ICInfo>>() {
					}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					stas = gson.fromJson(HttpHelper.getServerGetResult(LocalUrl.getAllStationUrl()), new TypeToken<LinkedList<StaInfo>>() {
					}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void showModule(int bj) {
		for (MenuInfo menu : menus) {
			menu.setSelect(menu.getKey() == bj);
		}
		menuList.setItemChecked(bj - 1, true);
		menuAdapter.notifyDataSetChanged();
		title.setText(names[bj - 1]);
		content.removeAllViews();
		newsAdapter = null;
		switch (bj) {
		case 1: // 线路查询
			break;
		case 2: // 站点查询
			break;
		case 3: // 车辆查询
			break;
		case 4: // 导乘
			showDaoCheng();
			break;
		case 5: // 周边
			showAround();
			break;
		case 6: // 资讯消息
			showNews(LocalUrl.getNewsListUrl());
			break;
		case 7: // 我的收藏
			break;
		case 8: // 失物招领
			showNews(LocalUrl.getLostFoundUrl());
			break;
		case 9: // 用户留言
			showFeedback();
			break;
		}
	}

	/**
	 * The items from the url in a list; a row opens the item.
	 */
	private void showNews(final String url) {
		ListView list = (ListView) getLayoutInflater().inflate(R.layout.menu_news, content).findViewById(R.id.news_list);
		final List<NewsInfo> news = new ArrayList<NewsInfo>();
		final NewsListAdapter adapter = new NewsListAdapter(this, news, R.layout.news_item, null, null);
		newsAdapter = adapter;
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NewsInfo item = news.get(position);
				Intent intent = new Intent(SlidingMenuLeftActivity.this, D030_NewsConActivity.class);
				intent.putExtra("title", item.getTitle());
				intent.putExtra("content", item.getContent());
				intent.putExtra("contentHtml", item.getContentHtml());
				intent.putExtra("time", item.getRealeaseTime());
				intent.putExtra("id", item.getID());
				startActivity(intent);
			}
		});
		new Thread(new Runnable() {
			public void run() {
				final String jStr = HttpHelper.getServerGetResult(url);
				handler.post(new Runnable() {
					public void run() {
						try {
							List<NewsInfo> loaded = new Gson().fromJson(jStr, new TypeToken<List<NewsInfo>>() {
							}.getType());
							news.addAll(loaded);
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							Toast.makeText(SlidingMenuLeftActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 导乘: the transit guidance map, opened as its own screen.
	 */
	private void showDaoCheng() {
		Intent intent = new Intent(this, DaoChengActivity.class);
		intent.putExtra("mappopup", false);
		startActivity(intent);
	}

	/**
	 * 周边: the kinds of place to look for near the current position; a row lists them
	 * (E03_MapAroundActivity) and the place chosen becomes a route's end (onActivityResult).
	 */
	private void showAround() {
		final String[] kinds = { "IC卡充值", "公交站点", "餐饮", "酒店", "银行", "超市" };
		LocationClient client = new LocationClient(getApplicationContext());
		client.registerLocationListener(new BDLocationListener() {
			public void onReceiveLocation(BDLocation location) {
				aroundPoint = new LatLng(location.getLatitude(), location.getLongitude());
			}
		});
		client.start();
		ListView list = (ListView) getLayoutInflater().inflate(R.layout.menu_around, content).findViewById(R.id.around_list);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.around_item, kinds));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SlidingMenuLeftActivity.this, E03_MapAroundActivity.class);
				intent.putExtra("keyStr", kinds[position]);
				intent.putExtra("centerpoint", aroundPoint);
				intent.putExtra("distanse", 1000);
				startActivityForResult(intent, AROUND);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AROUND && resultCode == RESULT_OK) {
			Intent intent = new Intent(this, DaoChengActivity.class);
			intent.putExtra("mappopup", true);
			intent.putExtra("isAround", true);
			intent.putExtra("key", data.getStringExtra("mar_title"));
			intent.putExtra("point", (LatLng) data.getParcelableExtra("point"));
			startActivity(intent);
		}
	}

	private void showFeedback() {
		getLayoutInflater().inflate(R.layout.menu_feedback, content).findViewById(R.id.feedback_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.showFeedback(SlidingMenuLeftActivity.this, "");
			}
		});
	}
}

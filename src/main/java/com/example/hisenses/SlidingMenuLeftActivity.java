package com.example.hisenses;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.ab.view.sliding.AbSlidingTabView;
import com.example.hisenses.adapter.MenuAdapter;
import com.example.hisenses.adapter.NewsListAdapter;
import com.example.info.AllRouteInfo;
import com.example.info.ICInfo;
import com.example.info.MenuInfo;
import com.example.info.NewsInfo;
import com.example.info.RouteStationSQL;
import com.example.info.StaInfo;
import com.example.tools.HttpHelper;
import com.example.tools.ListAdapter;
import com.example.tools.ListPoiAdapter;
import com.example.tools.LocalUrl;
import com.example.tools.RWDBtool;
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
	private LocationClient aroundClient;
	/** The favourite and history category of the module shown: "r", "s", "t", or null. */
	private String listCategory;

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
		// Favourites and searches made meanwhile show in the lists (the fragments resume after this).
		if (listCategory != null) {
			setLists(listCategory);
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
		listCategory = null;
		switch (bj) {
		case 1: // 线路查询
			showRoutes();
			break;
		case 2: // 站点查询
			showStations();
			break;
		case 3: // 车辆查询
			showBuses();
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
			startActivity(new Intent(this, D04_FavoritesActivity.class));
			break;
		case 8: // 失物招领
			showNews(LocalUrl.getLostFoundUrl());
			break;
		case 9: // 用户留言
			Utils.showFeedback(this, "");
			break;
		}
	}

	/**
	 * The app's favourite and history lists of the category, from the database: the favourites of
	 * routes ("r") or of stations ("s"), and the searches of that category.
	 */
	private void setLists(String category) {
		M00_BMapApiDemoApp app = (M00_BMapApiDemoApp) getApplication();
		ArrayList<RouteStationSQL> favourites = new ArrayList<RouteStationSQL>();
		for (RouteStationSQL row : RWDBtool.readDB_RouteStationSQL(this, "FavouriteRouteStation1", "")) {
			if ((row.getRouteID() == -1) == "s".equals(category)) {
				favourites.add(row);
			}
		}
		app.setFavoriteList(favourites);
		app.setHistoryList(RWDBtool.readDB_RouteStationSQL(this, "historySearch", category));
		listCategory = category;
	}

	/** Adds a tab of S01_ListFragment: type 0 the favourites, 1 the history of the category. */
	private void addListTab(AbSlidingTabView tabs, String text, String category, int type) {
		S01_ListFragment fragment = new S01_ListFragment();
		Bundle args = new Bundle();
		args.putString("category", category);
		args.putInt("type", type);
		fragment.setArguments(args);
		tabs.addItemView(text, fragment);
	}

	/**
	 * 线路查询: all routes, filtered by the search field; a row records the search and opens the
	 * route. Below, the favourite and searched routes.
	 */
	private void showRoutes() {
		View view = getLayoutInflater().inflate(R.layout.menu_route, content);
		setLists("r");
		final ListAdapter adapter = new ListAdapter(this);
		ListView list = (ListView) view.findViewById(R.id.route_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AllRouteInfo route = (AllRouteInfo) adapter.getItem(position);
				ContentValues values = new ContentValues();
				values.put("RouteID", route.getRouteID());
				values.put("RouteName", route.getRouteName());
				RWDBtool.writeHistorySearch(SlidingMenuLeftActivity.this, "historySearch", "r", route.getRouteID(), values);
				startActivity(new Intent(SlidingMenuLeftActivity.this, A02_StationList1Activity.class).putExtra("RouteID", route.getRouteID()));
			}
		});
		final EditText search = (EditText) view.findViewById(R.id.route_search);
		search.addTextChangedListener(new SearchWatcher() {
			public void afterTextChanged(Editable s) {
				adapter.searchData(s.toString());
			}
		});
		AbSlidingTabView tabs = (AbSlidingTabView) view.findViewById(R.id.route_tabs);
		addListTab(tabs, "收藏", "r", 0);
		addListTab(tabs, "历史记录", "r", 1);
		new Thread(new Runnable() {
			public void run() {
				final String jStr = HttpHelper.getServerGetResult(LocalUrl.getAllRouteUrl());
				handler.post(new Runnable() {
					public void run() {
						try {
							adapter.setDataSource(new Gson().<ArrayList<AllRouteInfo>> fromJson(jStr, new TypeToken<ArrayList<AllRouteInfo>>() {
							}.getType()));
							adapter.searchData(search.getText().toString());
						} catch (Exception e) {
							Toast.makeText(SlidingMenuLeftActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 站点查询: the stations (stas) whose name holds the search field's text; a row records the
	 * search and opens the station. Below, the favourite and searched stations.
	 */
	private void showStations() {
		View view = getLayoutInflater().inflate(R.layout.menu_station, content);
		setLists("s");
		final List<String> names = new ArrayList<String>();
		final List<StaInfo> shown = new ArrayList<StaInfo>();
		final ListPoiAdapter adapter = new ListPoiAdapter(this, names);
		ListView list = (ListView) view.findViewById(R.id.station_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StaInfo station = shown.get(position);
				ContentValues values = new ContentValues();
				values.put("RouteID", -1);
				values.put("StationID", station.getStationID());
				values.put("StationName", station.getStationName());
				values.put("StationMemo", station.getStationMemo());
				RWDBtool.writeHistorySearch(SlidingMenuLeftActivity.this, "historySearch", "s", station.getStationID(), values);
				startActivity(new Intent(SlidingMenuLeftActivity.this, A04_StationInfo1Activity.class)
						.putExtra("StationID", station.getStationID()).putExtra("StationName", station.getStationName()));
			}
		});
		final EditText search = (EditText) view.findViewById(R.id.station_search);
		final Runnable filter = new Runnable() {
			public void run() {
				// The stations are still loading: look again soon, while this module is shown.
				if (stas == null) {
					if ("s".equals(listCategory)) {
						handler.postDelayed(this, 300);
					}
					return;
				}
				names.clear();
				shown.clear();
				for (StaInfo station : stas) {
					if (station.getStationName().contains(search.getText().toString())) {
						names.add(station.getStationName());
						shown.add(station);
					}
				}
				adapter.notifyDataSetChanged();
			}
		};
		search.addTextChangedListener(new SearchWatcher() {
			public void afterTextChanged(Editable s) {
				filter.run();
			}
		});
		filter.run();
		AbSlidingTabView tabs = (AbSlidingTabView) view.findViewById(R.id.station_tabs);
		addListTab(tabs, "收藏", "s", 0);
		addListTab(tabs, "历史记录", "s", 1);
	}

	/**
	 * 车辆查询: the bus named in the field on the map; the name is recorded. Below, the searched
	 * buses.
	 */
	private void showBuses() {
		View view = getLayoutInflater().inflate(R.layout.menu_bus, content);
		setLists("t");
		final EditText name = (EditText) view.findViewById(R.id.bus_name);
		view.findViewById(R.id.bus_query).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String busName = name.getText().toString().trim();
				ContentValues values = new ContentValues();
				values.put("TruckName", busName);
				RWDBtool.writeHistorySearch(SlidingMenuLeftActivity.this, "historySearch", "t", busName, values);
				startActivity(new Intent(SlidingMenuLeftActivity.this, A06_MapViewActivity.class).putExtra("BusName", busName));
			}
		});
		addListTab((AbSlidingTabView) view.findViewById(R.id.bus_tabs), "历史记录", "t", 1);
	}

	/** A TextWatcher that acts only after the text has changed. */
	private abstract static class SearchWatcher implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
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
	 * (E03_MapAroundActivity) once the position is known, and the place chosen becomes a route's end
	 * (onActivityResult). Locating stops at the first fix.
	 */
	private void showAround() {
		final String[] kinds = { "IC卡充值", "公交站点", "餐饮", "酒店", "银行", "超市" };
		final LocationClient client = new LocationClient(getApplicationContext());
		aroundClient = client;
		client.registerLocationListener(new BDLocationListener() {
			public void onReceiveLocation(BDLocation location) {
				aroundPoint = new LatLng(location.getLatitude(), location.getLongitude());
				client.stop();
			}
		});
		client.start();
		ListView list = (ListView) getLayoutInflater().inflate(R.layout.menu_around, content).findViewById(R.id.around_list);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.around_item, kinds));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (aroundPoint == null) {
					Toast.makeText(SlidingMenuLeftActivity.this, "正在定位", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(SlidingMenuLeftActivity.this, E03_MapAroundActivity.class);
				intent.putExtra("keyStr", kinds[position]);
				intent.putExtra("centerpoint", aroundPoint);
				intent.putExtra("distanse", 1000);
				startActivityForResult(intent, AROUND);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (aroundClient != null) {
			aroundClient.stop();
		}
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
}

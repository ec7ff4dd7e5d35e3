/*
 * Shows the user's saved favorites in one list under three tabs: route plans, bus routes or
 * stations, and notices, each read from a local table through RWDBtool. A tab button reloads its
 * list field, sets choseWhatButton and calls initListView, which highlights the tab, installs a
 * fresh adapter and attaches one item-click listener that switches on the same field to open the
 * matching detail screen. The adapters read the activity's list fields directly, so reassigning a
 * field and notifying is enough to refresh. onPause sets isPause so that the next onResume rereads
 * only the current tab's table.
 */
package com.example.hisenses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mobstat.StatService;
import com.zenlatix.widget.MarqueeTextView;
import com.example.info.NewsInfo;
import com.example.info.RoutePlanInfoSQL;
import com.example.info.RouteStationSQL;
import com.example.tools.MyListView;
import com.example.tools.RWDBtool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.wfbus.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class D04_FavoritesActivity extends AbActivity {
	private Context _Context;
	private int choseWhatButton = 1;// 记住用户选择的是哪个Button 默认为1
										// 1：代表路线 2：代表公交 3：代表通告
	private Button bt1, bt2, bt3;// 三个Button
	private ArrayList<RouteStationSQL> historyList;// 公交
	private ArrayList<RoutePlanInfoSQL> routePlanList;// 路线
	private ArrayList<NewsInfo> newList;// 通告
	private MyListView listView;// 自定义listView
	private Intent intent;
	/**
	 * Delete button that touch-down and delete clicks hide when it is non-null.
	 */
	private Button curDel_btn;
	private float downX, upX;

	// 三个Button对应的Adapter
	private XianLuListAdapter xianluAdapter;
	private NewsAdapter newAdapter;
	private PlanListAdapter planAdapter;
	private boolean isPause = false;// 标志位

	// 通告列表的Gson类型
	Type listType1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is logged and swallowed, so the screen can open partly built.
		try {
			super.onCreate(savedInstanceState);
			_Context = this;
			setAbContentView(R.layout.activity_favorites);
			mAbTitleBar = getTitleBar();
			// initUI replaces this list with the FavouritePlan table before the first adapter is
			// built.
			routePlanList = RWDBtool.readDB_PoutePlanSQL(this, "route_plan");
			initUI();
			// Must follow initUI, because initListView uses bt1 to bt3 and listView, which initUI
			// looks up.
			choseWhatButton = 1;
			initListView();
			mAbTitleBar.setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
			e.printStackTrace();
		}
	}

	private void initUI() {
		listView = (MyListView) findViewById(R.id.listview);
		// Preloads the plan tab because it is the tab shown first.
		routePlanList = RWDBtool.readDB_PoutePlanSQL(this, "FavouritePlan");
		bt1 = (Button) findViewById(R.id.xianlu);
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				routePlanList = RWDBtool.readDB_PoutePlanSQL(
						D04_FavoritesActivity.this, "FavouritePlan");
				choseWhatButton = 1;
				initListView();
			}
		});
		bt2 = (Button) findViewById(R.id.gongjiao);
		bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				historyList = RWDBtool.readDB_RouteStationSQL(
						D04_FavoritesActivity.this, "FavouriteRouteStation1", "");
				choseWhatButton = 2;
				initListView();
			}
		});
		bt3 = (Button) findViewById(R.id.news);
		bt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newList = RWDBtool.readDB_FavouriteNewsList(
						D04_FavoritesActivity.this, "FavouriteNews");
				choseWhatButton = 3;
				initListView();
			}
		});
	}

	private void initListView() {
		// Clears all three highlights first so that only the chosen tab ends up marked.
		bt1.setBackgroundResource(android.R.color.transparent);
		bt2.setBackgroundResource(android.R.color.transparent);
		bt3.setBackgroundResource(android.R.color.transparent);
		switch (choseWhatButton) {
		case 1:
			// A new adapter is made on every tab switch; it reads routePlanList through the field,
			// not a copy.
			planAdapter = new PlanListAdapter();
			listView.setAdapter(planAdapter);
			planAdapter.notifyDataSetChanged();
			bt1.setBackgroundResource(R.drawable.tab_selected_holo);
			break;
		case 2:
			bt2.setBackgroundResource(R.drawable.tab_selected_holo);
			xianluAdapter = new XianLuListAdapter();
			listView.setAdapter(xianluAdapter);
			xianluAdapter.notifyDataSetChanged();
			break;
		case 3:
			bt3.setBackgroundResource(R.drawable.tab_selected_holo);
			newAdapter = new NewsAdapter();
			listView.setAdapter(newAdapter);
			newAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

		// Rebound on every call; choseWhatButton is read at click time, so the branch always
		// matches the tab that is showing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {
				switch (choseWhatButton) {
				case 1:
					Gson gson1 = new Gson();
					Intent intent = new Intent();
					intent.setClass(D04_FavoritesActivity.this,
							S01_SlidingActivity.class);
					// The plan memo stores the transit result as JSON, rebuilt here with Gson.
					TransitRouteResult nowResultransit1 = gson1.fromJson(
							routePlanList.get(position).getPlanMemo(),
							TransitRouteResult.class);

					// Start and end memos are comma-separated "lat,lng,extra"; for the start the
					// extra is a route index, for the end a transit type string. For example
					// "30.5,120.1,2" gives a LatLng of (30.5, 120.1) and index 2.
					String[] lat1 = routePlanList.get(position).getStartMemo()
							.split(",");
					String[] lat2 = routePlanList.get(position).getEndMemo()
							.split(",");
					int index = Integer.parseInt(lat1[2]);
					String transtype = lat2[2];
					LatLng from2 = new LatLng(Double.parseDouble(lat1[0]),
							Double.parseDouble(lat1[1]));
					LatLng to2 = new LatLng(Double.parseDouble(lat2[0]),
							Double.parseDouble(lat2[1]));
					PlanNode nodefrom3 = PlanNode.withLocation(from2);
					PlanNode nodeto3 = PlanNode.withLocation(to2);
					intent.putExtra("planresault", nowResultransit1);
					intent.putExtra("position", index);
					intent.putExtra("nodefrom", nodefrom3);
					intent.putExtra("nodeto", nodeto3);
					intent.putExtra("transittype", transtype);
					intent.putExtra("tv_loc1", routePlanList.get(position)
							.getStart());
					intent.putExtra("tv_loc2", routePlanList.get(position)
							.getEnd());
					intent.putExtra("from", from2);
					intent.putExtra("to", to2);
					startActivity(intent);
					break;
				case 2:
					Intent intent2 = new Intent();
					// Indexes from the end, matching XianLuListAdapter's reversed display: with 5
					// entries, position 0 reads element 4.
					String name = historyList.get(
							historyList.size() - 1 - position).getName();
					int routeID = historyList.get(
							historyList.size() - 1 - position).getRouteID();
					historyList.get(position).getStationID();

					// A route ID of -1 marks a saved station instead of a bus route.
					if (routeID != -1)// 是公交
					{
						intent2.setClass(D04_FavoritesActivity.this,
								A02_StationList1Activity.class);
						intent2.putExtra(
								"RouteID",
								historyList.get(
										historyList.size() - 1 - position)
										.getRouteID() + "");
						intent2.putExtra("StationID", historyList.get(
										historyList.size() - 1 - position)
										.getStationID().toString());
						// Names longer than two characters lose their first two as the segment
						// name, for example "abXYZ" passes "XYZ".
						if (!"".equals(name) && name.length() > 2) {
							String segmentName = name.substring(2);
							intent2.putExtra("SegmentName", segmentName);
						}
					} else {
						// 是实时站点
						intent2.setClass(D04_FavoritesActivity.this,
								A04_StationInfo1Activity.class);
						intent2.putExtra("DianZhanXuFanHui", true);
						intent2.putExtra("StationID", historyList.get(
										historyList.size() - 1 - position)
								.getStationID().toString());
					}
					startActivity(intent2);
					break;
				case 3:
					Intent intentD3 = new Intent();
					Gson gson = new Gson();
					// The TypeToken keeps the generic element type so that Gson writes a List of
					// NewsInfo.
					listType1 = new TypeToken<List<NewsInfo>>() {
					}.getType();
					// The whole list is sent and "num" picks the tapped notice, so the detail
					// screen can page through all favorites.
					intentD3.putExtra("value", gson.toJson(newList, listType1));
					intentD3.putExtra("type", "f");
					intentD3.putExtra("num", position);
					intentD3.putExtra("isfav", "true");
					intentD3.setClass(_Context, D031_SlidingNewsActivity.class);
					startActivity(intentD3);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onResume(this);
		// isPause is only true after onPause, so the onResume that follows onCreate does not
		// reread. The adapter notified here exists because initListView built it for the current
		// tab.
		if (isPause) {
			if (choseWhatButton == 1) {
				routePlanList = RWDBtool.readDB_PoutePlanSQL(this,
						"FavouritePlan");
				planAdapter.notifyDataSetChanged();
			} else if (choseWhatButton == 2) {
				historyList = RWDBtool.readDB_RouteStationSQL(this, "FavouriteRouteStation1","");
				xianluAdapter.notifyDataSetChanged();
			} else {
				newList = RWDBtool.readDB_FavouriteNewsList(this, "FavouriteNews");
				newAdapter.notifyDataSetChanged();
			}
		}
		isPause = false;
	}

	@Override
	protected void onPause() {
		isPause = true;
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {

			// A touch-down anywhere on the activity hides an open delete button.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (curDel_btn != null) {
					curDel_btn.setVisibility(View.GONE);
				}
			}

		} catch (java.lang.Exception e) {

		}
		return super.onTouchEvent(event);
	}

	/**
	 * Shared by both list adapters: the plan rows use nameTextView1 and sc_btnDel, and the route
	 * rows use tvNo, tvDesc, tvStation and btnDel2.
	 */
	public final class ViewHolder {
		public MarqueeTextView tvStation;
		public TextView tvNo;
		public MarqueeTextView tvDesc;
		public MarqueeTextView nameTextView1;
		public Button btnDel;
		public ImageButton btnDel2;
		private ImageButton sc_btnDel;
	}

	public final class NewsHolder {
		public MarqueeTextView TitleText;
		public TextView ContentText;
		public TextView TimeText;
		public ImageView iv_New;
		public Button btnDel;
	}

	/**
	 * Lists saved route plans in table order as "start->end".
	 */
	class PlanListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int i = 0;
			if (routePlanList.size() == 0) {
				i = 0;
			} else {
				i = routePlanList.size();
			}
			return i;
		}

		@Override
		public Object getItem(int position) {
			return routePlanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Inflates a row only when none is recycled and caches its views in the tag, so reused
			// rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.sql_item,
						null);
				holder.nameTextView1 = (MarqueeTextView) convertView
						.findViewById(R.id.textView1);
				holder.sc_btnDel = (ImageButton) convertView
						.findViewById(R.id.delete);
				convertView.setTag(holder);// 绑定ViewHolder对象
			} else {
				holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
			}

			// 设置TextView显示的内容，即我们存放在动态数组中的数据
			holder.nameTextView1.setText(routePlanList.get(position).getStart()
					+ "->" + routePlanList.get(position).getEnd());
			// Listeners are rebound on each call because a recycled row may now show a different
			// position.
			holder.sc_btnDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletes the table row matching the plan memo, then removes it from memory
					// and notifies without rereading the table.
					RWDBtool.del_repeat(D04_FavoritesActivity.this,
							"FavouritePlan",
							routePlanList.get(position).getPlanMemo());
					routePlanList.remove(position);
					notifyDataSetChanged();
				}

			});
			// Row taps open the plan screen with the same extras as the list's item click, except
			// "planresault".
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Gson gson = new Gson();
					Intent intent = new Intent();
					intent.setClass(D04_FavoritesActivity.this,
							S01_SlidingActivity.class);
					String[] lat1 = routePlanList.get(position).getStartMemo()
							.split(",");
					String[] lat2 = routePlanList.get(position).getEndMemo()
							.split(",");
					int index = Integer.parseInt(lat1[2]);
					String transtype = lat2[2];
					LatLng from = new LatLng(Double.parseDouble(lat1[0]),
							Double.parseDouble(lat1[1]));
					LatLng to = new LatLng(Double.parseDouble(lat2[0]),
							Double.parseDouble(lat2[1]));
					PlanNode nodefrom = PlanNode.withLocation(from);
					PlanNode nodeto = PlanNode.withLocation(to);
					intent.putExtra("position", index);
					intent.putExtra("nodefrom", nodefrom);
					intent.putExtra("nodeto", nodeto);
					intent.putExtra("transittype", transtype);
					intent.putExtra("tv_loc1", routePlanList.get(position)
							.getStart());
					intent.putExtra("tv_loc2", routePlanList.get(position)
							.getEnd());
					intent.putExtra("from", from);
					intent.putExtra("to", to);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Lists favorite notices in table order with title, content and a formatted release date.
	 */
	class NewsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int i = 0;
			if (newList.size() == 0) {
				i = 0;
			} else {
				i = newList.size();
			}
			return i;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final NewsHolder holder;

			// 显示布局
			if (convertView == null) {
				holder = new NewsHolder();
				convertView = getLayoutInflater()
						.inflate(R.layout.item_push, null);
				// 配置Holder控件
				holder.TitleText = (MarqueeTextView) convertView
						.findViewById(R.id.tv_title);
				holder.ContentText = (TextView) convertView
						.findViewById(R.id.textView2);
				holder.TimeText = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.iv_New = (ImageView) convertView
						.findViewById(R.id.iv_new);
				holder.btnDel = (Button) convertView.findViewById(R.id.delete);
				convertView.setTag(holder);// 绑定ViewHolder对象
			} else {
				holder = (NewsHolder) convertView.getTag();// 取出ViewHolder对象
			}

			if (newList != null && newList.size() != 0) {
				// 赋值
				holder.iv_New.setVisibility(View.GONE);
				holder.TitleText.setText(newList.get(position).getTitle());
				holder.ContentText
						.setText(newList.get(position).getContent().toString());
				// Takes the first ten characters ("YYYY-MM-DD") and removes the dashes to leave
				// eight digits. Only a leading zero of the month or day is dropped: month "07"
				// shows as "7" while "10" stays "10", and day "05" shows as "5".
				String Time = newList.get(position).getRealeaseTime()
						.toString().substring(0, 10);
				Time = Time.replace("-", "");
				holder.TimeText.setText(Time.substring(0, 4)
						+ "年"
						+ Time.substring(4, 5).replace("0", "")
						+ Time.substring(5, 6)
						+ "月"
						+ Time.substring(6, 7).replace("0", "")
						+ Time.substring(7, 8) + "日" + "  通告");
			}

			holder.btnDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (curDel_btn != null) {
						curDel_btn.setVisibility(View.INVISIBLE);
					}
					// Deletes the notice by its ID as a string, then drops it from the list at the
					// same position.
					RWDBtool.del_repeat(D04_FavoritesActivity.this,
							"FavouriteNews", String.valueOf(newList.get(
									position).getID()));
					newList.remove(position);
					notifyDataSetChanged();
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Forwards the tap to the list's item listener with the same position and ID,
					// so the notices branch there handles it.
					listView.performItemClick(v, position,
							listView.getItemIdAtPosition(position));
				}
			});
			return convertView;
		}
	}

	/**
	 * Lists favorite routes and stations in reverse table order, the last stored entry first.
	 */
	class XianLuListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int i = 0;
			if (historyList.size() == 0) {
				i = 0;
			} else {
				i = historyList.size();
			}
			return i;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item8, null);
				holder.tvDesc = (MarqueeTextView) convertView
						.findViewById(R.id.tvDesc);
				holder.tvNo = (TextView) convertView.findViewById(R.id.tvNo);
				holder.tvStation = (MarqueeTextView) convertView
						.findViewById(R.id.tvStation);
				holder.btnDel2 = (ImageButton) convertView
						.findViewById(R.id.delete);
				convertView.setTag(holder);// 绑定ViewHolder对象
			} else {
				holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
			}

			// Joins route name, name and station name with spaces, all read from the reversed
			// index.
			holder.tvNo.setText(historyList
					.get(historyList.size() - 1 - position).getRouteName()
					.toString()
					+ " "
					+ historyList.get(historyList.size() - 1 - position)
							.getName().toString()
					+ " "
					+ historyList.get(historyList.size() - 1 - position)
							.getStationName().toString());
			holder.tvDesc.setText(historyList
					.get(historyList.size() - 1 - position).getName()
					.toString());
			holder.tvStation.setText(" "
					+ historyList.get(historyList.size() - 1 - position)
							.getStationName().toString());
			if ("".equals(holder.tvDesc.getText())) {
			}

			holder.btnDel2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (curDel_btn != null) {
						curDel_btn.setVisibility(View.INVISIBLE);
					}
					// Deletes by name, route ID and station ID of the displayed entry, then
					// removes that same reversed index from memory.
					RWDBtool.del_repeat(
							D04_FavoritesActivity.this,
							"FavouriteRouteStation1",
							historyList.get(
									historyList.size() - 1 - position).getName(),
							Integer.valueOf(historyList.get(
									historyList.size() - 1 - position)
									.getRouteID()), historyList
									.get(historyList.size() - 1 - position)
									.getStationID());
					historyList.remove(historyList.size() - 1 - position);
					notifyDataSetChanged();
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Row taps are forwarded to the list's item listener, whose route branch uses
					// the same reversed index.
					listView.performItemClick(v, position,
							listView.getItemIdAtPosition(position));
				}
			});
			return convertView;
		}
	}
}

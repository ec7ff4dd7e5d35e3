/*
 * Shows one of two lists held in static fields of B01_RouteActivity: saved route plans when the
 * "type" argument is 0, or route history entries when it is 1. The fragment does not own those
 * lists. It re-reads the static references in onResume, when it becomes visible, and whenever row
 * 0 is drawn, then lets the adapter redraw from them. Tapping a row either opens the plan detail
 * screen with the plan's memo, or stores the history entry in the application object and posts
 * message 11 to the activity's static handler. A horizontal swipe over a row reveals its delete
 * button, which removes the entry from its database table and from the shared list.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.zenlatix.widget.MarqueeTextView;
import com.example.info.HistoryDirection;
import com.example.info.RoutePlanInfoSQL;
import com.example.tools.MyListView;
import com.example.tools.RWDBtool;
import com.hisense.wfbus.R;

import java.util.ArrayList;

public class S01_RoutePlanListFragment extends Fragment {
    private Activity mActivity = null;
    private LayoutInflater mInflater = null;
    private MyListView MylistView;
    private MyListAdapter listAdapter;
    private ArrayList<RoutePlanInfoSQL> routePlanList;
    private ArrayList<HistoryDirection> historyList;
    /**
     * The delete button most recently revealed by a swipe. Only one is tracked, and it is hidden
     * again on the next touch-down on any row or on any delete click.
     */
    private ImageButton curDel_btn;
    private M00_BMapApiDemoApp app;
    /**
     * Becomes true in initUI. onResume and setUserVisibleHint check it because setUserVisibleHint
     * can be called before onCreateView, while listAdapter is still null.
     */
    private boolean isCreate = false;
    /**
     * 0 selects route plans and 1 selects history; any other value makes getCount return 0, so the
     * list is empty.
     */
    private int type;
    private String category;
    /**
     * X of the last touch-down, shared by every row's touch listener and compared with later move
     * and up positions to tell a tap from a swipe.
     */
    private float downX;
    private float upX;
    // touch 监听，注册到 activity 中
    private B01_RouteActivity.MyTouchListener mTouchListener = new B01_RouteActivity.MyTouchListener() {
        @Override
        public void onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mActivity = getActivity();
        mInflater = inflater;
        Bundle args = getArguments();
        // The creator must supply an arguments bundle; Bundle.getInt returns 0 for a missing
        // "type" key, which selects the route-plan list.
        type = args.getInt("type");
        View view = inflater.inflate(R.layout.activity_list, null);
        MylistView = (MyListView) view.findViewById(R.id.myListView1);
        // These are references to the activity's lists, not copies, so removing a row here also
        // changes B01_RouteActivity's lists.
        routePlanList = B01_RouteActivity.routePlanList;
        historyList = B01_RouteActivity.historyList;
        // initUI uses MylistView and sets isCreate, so it has to run after the findViewById above.
        initUI();
        app = (M00_BMapApiDemoApp) mActivity.getApplicationContext();
        // 在 activity 中注册 touch
        ((B01_RouteActivity) mActivity)
                .registerMyTouchListener(mTouchListener);
        return view;
    }

    private void initUI() {
        isCreate = true;
        listAdapter = new MyListAdapter();
        MylistView.setAdapter(listAdapter);
        MylistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                // In plan mode the row's plan memo string travels to the detail screen as the
                // "plan" extra.
                if (type == 0) {
                    // 显示路径规划
                    intent.setClass(mActivity, B040_RoutePlanDetailActivity.class);
                    intent.putExtra("plan", routePlanList.get(position).getPlanMemo());
                    mActivity.startActivity(intent);                }
                else if (type == 1) {
                    HistoryDirection history = historyList.get(position);
                    // The history entry is stored in the application object before message 11 is
                    // posted, so it is already set when the message is handled.
                    app.setHistory(history);
                    B01_RouteActivity.handler.sendEmptyMessage(11);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh until initUI has created listAdapter; afterwards it picks up any list
        // the activity has replaced.
        if (isCreate) {
            routePlanList = B01_RouteActivity.routePlanList;
            historyList = B01_RouteActivity.historyList;
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only refreshes when the page turns visible, and only after the view exists.
        if (isVisibleToUser && isCreate) {
            routePlanList = B01_RouteActivity.routePlanList;
            historyList = B01_RouteActivity.historyList;
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's views in the row's tag so recycled rows skip findViewById. Memo is looked up
     * only when type is not 0.
     */
    public final class ViewHolder {
        public ImageButton btnDel;
        public MarqueeTextView nameTextView1;
        public MarqueeTextView Memo;
    }

    class MyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (type == 0)
                return routePlanList.size();
            else if (type == 1)
                return historyList.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {

            // Returns the boxed position rather than the list element; callers in this class work
            // with positions only.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Drawing row 0 re-reads the static lists, so a full redraw starts from whatever lists
            // the activity currently holds; later rows reuse the same references.
            if (position == 0) {
                routePlanList = B01_RouteActivity.routePlanList;
                historyList = B01_RouteActivity.historyList;
            }
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.sql_item, null);
                holder.btnDel = (ImageButton) convertView.findViewById(R.id.delete);

                if (type == 0) {
                    // 获取控件textView实例
                    holder.nameTextView1 = (MarqueeTextView) convertView
                            .findViewById(R.id.textView1);
                } else {
                    // 获取控件textView实例
                    holder.nameTextView1 = (MarqueeTextView) convertView
                            .findViewById(R.id.textView1);
                    // 获取控件textView实例
                    holder.Memo = (MarqueeTextView) convertView
                            .findViewById(R.id.textView2);
                }
                // 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (type == 0) {
                // 设置listView显示的内容
                RoutePlanInfoSQL item = routePlanList.get(position);
                // A memo is appended in parentheses only when it is neither null nor empty.
                // Example: start "A", start memo "North", end "B", end memo "" gives
                // "A(North)->B".
                holder.nameTextView1.setText(item.getStart() + (item.getStartMemo() == null ? "" : "".equals(item.getStartMemo()) ? "" : ("(" + item.getStartMemo() + ")")) + "->" + item.getEnd()+(item.getEndMemo() == null ? "" : "".equals(item.getEndMemo()) ? "" : ("(" + item.getEndMemo() + ")")));
            } else if (type == 1) {
                // 设置listView显示的内容
                HistoryDirection item = historyList.get(position);
                // Same format using the history entry's begin and end POI names and memos.
                holder.nameTextView1.setText(item.getBPoiName()+(item.getBMemo() == null ? "" : "".equals(item.getBMemo()) ? "" : ("(" + item.getBMemo() + ")"))+ "->" + item.getEPoiName()+(item.getEMemo() == null ? "" : "".equals(item.getEMemo()) ? "" : ("(" + item.getEMemo() + ")")));
            }
            // 设置删除按钮的点击事件
            holder.btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // /////////////////更改当前数据库、 list 信息//////////////////////
                    if (curDel_btn != null)
                        curDel_btn.setVisibility(View.INVISIBLE);
                    // The database row is deleted first because its key is read from the list
                    // element that is removed right after. Plans are keyed by plan memo in
                    // "FavouritePlan"; history is keyed by begin and end positions in "HistoryDC".
                    if (type == 0) {
                        RWDBtool.del_repeat(mActivity, "FavouritePlan",
                                routePlanList.get(position).getPlanMemo());
                        routePlanList.remove(position);
                    } else {
                        RWDBtool.del_planHistory(mActivity, "HistoryDC",
                                historyList.get(position).getBPoiPosition(),
                                historyList.get(position).getEPoiPosition());
                        historyList.remove(position);
                    }
                    // 进行适配器更新
                    MyListAdapter.this.notifyDataSetChanged();
                }
            });
            // 条目 touchListener
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setPressed(true);
                            downX = event.getX();
                            // 如果有删除按钮，点但其他地方删除按钮消失
                            if (curDel_btn != null)
                                curDel_btn.setVisibility(View.INVISIBLE);
                            break;
                        case MotionEvent.ACTION_UP:
                            v.setPressed(false);
                            // 主动调用父控件（listview）onItemClick；横滑显示删除按钮时不调用
                            if (Math.abs(event.getX() - downX) <= 20)
                                MylistView.performItemClick(v, position,
                                        MylistView.getItemIdAtPosition(position));
                            return false;
                        case MotionEvent.ACTION_MOVE:
                            // Keeps the latest move X; a move more than 20 px from downX reveals
                            // this row's delete button and records it in curDel_btn.
                            upX = event.getX();
                            ImageButton btnDel = (ImageButton) v.findViewById(R.id.delete);
                            if (btnDel != null
                                    && Math.abs(upX - downX) > 20) {
                                // 删除按钮显示
                                curDel_btn = (ImageButton) v.findViewById(R.id.delete);
                                curDel_btn.setVisibility(View.VISIBLE);
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });

            return convertView;
        }
    }


}

/*
 * Shows transit route alternatives between two points as swipeable tabs, one fragment per route
 * line, with an arc menu offering a map, feedback and a favourite toggle. onCreate installs the
 * handler first; initUI then reads the intent extras and starts a transit search. When the search
 * listener gets an error-free result, it stores the result in mResault and sends message 1 to the
 * handler 100 ms later. Handling message 1 builds one tab per route line, moves to the tab given
 * by the "position" extra, and builds the arc menu with the icon set matching the current line's
 * favourite state. Favourite lookups and toggles go through RouteService, using the current route
 * line as JSON plus keys built from the coordinates, tab index and transit type.
 */
package com.example.hisenses;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.sliding.AbSlidingTabView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.capricorn.ArcMenu;
import com.zenlatix.widget.MarqueeTextView;
import com.example.info.tubar.item;
import com.example.service.RouteService;
import com.example.tools.FileTool;
import com.example.tools.T;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.hisense.wfbus.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class S01_SlidingActivity extends AbActivity {
    private AbSlidingTabView mAbSlidingTabView;
    private Handler handler;
    private ImageButton back;
    private ImageButton back_btnHome;
    private TextView startPoi;
    private TextView stopPoi;
    /**
     * Starts as the intent's "planresault" extra and is replaced by the search result; the handler
     * and the favourite code read route lines from it by tab index.
     */
    private TransitRouteResult mResault;
    private RoutePlanSearch mRouteSearch = null;
    private PlanNode nodefrom;
    private PlanNode nodeto;
    private ArcMenu arc_menu;
    /**
     * "lesswalk", "quick" or "lesstransfer" selects the search policy in searchLine. It also ends
     * the destination key used for favourites.
     */
    private String transittype;
    private String tv_loc1;
    private String tv_loc2 = "";
    private LatLng from;
    private LatLng to;
    private int position;
    private Context _Context;
    private MarqueeTextView tv_title;

    private List<String> shareMsgList;

    /**
     * Icon order matters: index 0 opens the map, 1 opens feedback and 2 toggles the favourite,
     * matching the switch in initArcMenu and getItem(2) in RefreshArcmenu.
     */
    private static final int[] ITEM_DRAWABLES = {R.drawable.mapmenu,R.drawable.feedback_gray, R.drawable.favoritess};
    /**
     * 已收藏
     */
    private static final int[] ITEM_DRAWABLES1 = { R.drawable.mapmenu,R.drawable.feedback_gray,
            R.drawable.favoritess_red
    };
    ArrayList<item> items;
    Type listType1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is logged and swallowed, so the activity stays open with
        // whatever was set up before the failure.
        try {
            super.onCreate(savedInstanceState);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //设置屏幕常亮
            _Context = this;
            setAbContentView(R.layout.activity_sliding);
            mAbTitleBar = this.getTitleBar();
            // The handler must exist before initUI starts the search, because the search listener
            // later sends message 1 to it.
            initCallBack();
            initUI();
            mAbTitleBar.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e("ERROR", "ERROR IN CODE: " + e.toString());
            e.printStackTrace();
        }

    }

    private void initUI() {
        startPoi = (TextView) findViewById(R.id.start_text);
        stopPoi = (TextView) findViewById(R.id.stop_text);
        tv_title = (MarqueeTextView) findViewById(R.id.tv_title);
        mResault = (TransitRouteResult) getIntent().getParcelableExtra(
                "planresault");
        position = getIntent().getIntExtra("position", 0);
        nodefrom = (PlanNode) getIntent().getParcelableExtra("nodefrom");
        nodeto = (PlanNode) getIntent().getParcelableExtra("nodeto");
        transittype = getIntent().getStringExtra("transittype");
        // 定义起始点、终点
        tv_loc1 = getIntent().getStringExtra("tv_loc1");
        tv_loc2 = getIntent().getStringExtra("tv_loc2");
        // 提交数据库信息
        from = (LatLng) getIntent().getParcelableExtra("from");
        to = (LatLng) getIntent().getParcelableExtra("to");
        back = (ImageButton) findViewById(R.id.back_btn);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back_btnHome = (ImageButton) findViewById(R.id.back_btnHome);
        back_btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // With CLEAR_TOP, an index page already in the task is brought forward and the
                // activities above it are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(S01_SlidingActivity.this, A00IndexPageActivity.class);
                startActivity(intent);
                finish();
            }
        });
        arc_menu = (ArcMenu) findViewById(R.id.arc_menu);
        mRouteSearch = RoutePlanSearch.newInstance();
        // The listener is set before searchLine runs so the search result has somewhere to arrive.
        mRouteSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            public void onGetTransitRouteResult(
                    TransitRouteResult transitRouteResult) {
                // Only an error-free result reaches the branch below; a null or failed search
                // leaves the screen with no tabs and no arc menu.
                if (transitRouteResult == null
                        || transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR
                        || transitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

                } else if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // The result is stored before the delayed message, so handleMessage builds
                    // tabs from the new lines.
                    mResault = transitRouteResult;
                    Handler handlerA = new Handler();
                    handlerA.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }, 100);
                }
            }

            @Override
            public void onGetWalkingRouteResult(
                    WalkingRouteResult walkingRouteResult) {
            }

            public void onGetDrivingRouteResult(
                    DrivingRouteResult drivingRouteResult) {
            }

        });
        searchLine();
    }

    private void searchLine() {
        TransitRoutePlanOption toption = new TransitRoutePlanOption();
        // The search is always limited to one fixed city.
        toption.city("潍坊市");
        toption.from(nodefrom);
        toption.to(nodeto);
        // Transit types other than the three listed leave the option's default policy in place.
        switch (transittype) {
            case "lesswalk":
                //少步行（最少步行）
                toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_WALK_FIRST);
                break;
            case "quick":
                //时间短
                toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST);
                break;
            case "lesstransfer":
                //少换乘
                toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST);
                break;
        }
        // The search runs asynchronously and its result comes back through the listener set in
        // initUI.
        mRouteSearch.transitSearch(toption);
    }

    private void initCallBack() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        mAbSlidingTabView = (AbSlidingTabView) S01_SlidingActivity.this.findViewById(R.id.mAbSlidingTabView);
                        // Keeps up to five pages on each side of the current one alive, so
                        // switching between plans does not rebuild their fragments.
                        mAbSlidingTabView.getViewPager().setOffscreenPageLimit(5);
                        shareMsgList = new ArrayList<String>();
                        mAbSlidingTabView.setTabTextColor(Color.BLACK);
                        mAbSlidingTabView.setTabBackgroundResource(R.drawable.tabs_bg);
                        mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);
                        mAbSlidingTabView.setTabPadding(20, 8, 20, 8);
                        // Each route line gets its own fragment with its index, both labels and
                        // the line itself. Tabs are titled with i+1, so three lines give tabs
                        // numbered 1, 2 and 3.
                        for (int i = 0; i < mResault.getRouteLines().size(); i++) {
                            S01_RoutePlanFragment page = new S01_RoutePlanFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("index", i);
                            bundle.putString("tv_loc1", tv_loc1);
                            bundle.putString("tv_loc2", tv_loc2);
                            bundle.putParcelable("transitRouteLine", mResault.getRouteLines().get(i));
                            page.setArguments(bundle);
                            mAbSlidingTabView.addItemView("方案" + String.valueOf(i+1), page);
                        }
                        // Re-reads the "position" extra rather than the field, defaulting to 0
                        // when absent.
                        int currentnum = getIntent().getIntExtra("position", 0);
                        startPoi.setText(tv_loc1);
                        stopPoi.setText(tv_loc2);
                        mAbSlidingTabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            /**
                             * This method will be invoked when a new page becomes
                             * selected. Animation is not necessarily complete.
                             */
                            public void onPageSelected(int position) {
                            }

                            /**
                             * This method will be invoked when the current page is
                             * scrolled, either as part of a programmatically initiated
                             * smooth scroll or a user initiated touch scroll.
                             */
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            /**
                             * Called when the scroll state changes. Useful for
                             * discovering when the user begins dragging, when the pager
                             * is automatically settling to the current page, or when it
                             * is fully stopped/idle.
                             *
                             * @param state The new scroll state.
                             * @see ViewPager#SCROLL_STATE_IDLE
                             * @see ViewPager#SCROLL_STATE_DRAGGING
                             * @see ViewPager#SCROLL_STATE_SETTLING
                             */
                            public void onPageScrollStateChanged(int state) {
                                // Refreshing on SETTLING updates the favourite icon for the page
                                // the pager is moving to, since the current item is already set by
                                // then.
                                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                                    RefreshArcmenu();
                                }
                            }
                        });
                        // Moves to the requested plan; getCurrentItem returns currentnum from here
                        // on, so loadArcmenu checks that plan's favourite state.
                        mAbSlidingTabView.getViewPager().setCurrentItem(currentnum, true);
                        loadArcmenu();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only changes the favourite icon (item 2) of the existing menu. The keys follow the pattern
     * "lat,lng,tabIndex" and "lat,lng,transittype": from (1.5, 2.5) on tab 0 gives "1.5,2.5,0",
     * and to (3.5, 4.5) with "quick" gives "3.5,4.5,quick".
     */
    private void RefreshArcmenu() {
        ImageView menuItem = (ImageView) arc_menu.getItem(2); //收藏已收藏按键
        if (menuItem != null) {
            Gson gson = new Gson();
            String value = gson.toJson(mResault.getRouteLines().get(mAbSlidingTabView.getViewPager().getCurrentItem()));
            if (RouteService.IsFavouritePlan(S01_SlidingActivity.this, value, tv_loc1, tv_loc2, (from.latitude + "," + from.longitude + "," + mAbSlidingTabView.getViewPager().getCurrentItem()), (to.latitude + "," + to.longitude + "," + transittype))) {
                menuItem.setImageResource(R.drawable.favoritess_red);
            } else {
                menuItem.setImageResource(R.drawable.favoritess);
            }
        }
    }

    /**
     * Uses the same favourite lookup as RefreshArcmenu, but chooses which icon set the menu is
     * built with instead of changing one icon.
     */
    private void loadArcmenu() {
        Gson gson = new Gson();
        String value = gson.toJson(mResault.getRouteLines().get(mAbSlidingTabView.getViewPager().getCurrentItem()));
        if (RouteService.IsFavouritePlan(S01_SlidingActivity.this, value, tv_loc1, tv_loc2, (from.latitude + "," + from.longitude + "," + mAbSlidingTabView.getViewPager().getCurrentItem()), (to.latitude + "," + to.longitude + "," + transittype))) {
            initArcMenu(arc_menu, ITEM_DRAWABLES1);
        } else {
            initArcMenu(arc_menu, ITEM_DRAWABLES);
        }
    }

    private void initArcMenu(ArcMenu menu, int[] itemDrawables) {
        final int itemCount = itemDrawables.length;
        for (int i = 0; i < itemCount; i++) {
            ImageView vitem = new ImageView(this);
            vitem.setImageResource(itemDrawables[i]);
            // The loop index is copied to a final local so each item's click listener keeps its
            // own index.
            final int position = i;
            menu.addItem(vitem, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (position) {
                        case 0:
                            showMap();
                            break;
                        case 1:
                            // Opens the feedback screen after a 700 ms delay, prefilled with both
                            // location labels, and fades the screen transition.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Utils.showFeedback(_Context, "#对" + tv_loc1 + "到" + tv_loc2 + "的意见#：");
                                    S01_SlidingActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                }
                            }, 700);
                            break;
                        case 2:
                            // saveFavouritePlan gets the same line JSON and keys as the lookups. A
                            // true result shows the saved message; false shows the removed
                            // message.
                            Gson gson = new Gson();
                            String value = gson.toJson(mResault.getRouteLines().get(mAbSlidingTabView.getViewPager().getCurrentItem()));
                            RouteService routeservice = new RouteService();
                            boolean result = routeservice.saveFavouritePlan(_Context, value, tv_loc1, tv_loc2, (from.latitude + "," + from.longitude +","+ mAbSlidingTabView.getViewPager().getCurrentItem()), (to.latitude + "," + to.longitude + ","+ transittype));
                            if (result) {
                                T.showLong(getApplicationContext(), "收藏成功");
                            } else {
                                T.showLong(getApplicationContext(), "取消收藏成功");
                            }
                            // Re-checks the stored state so the favourite icon matches the toggle
                            // just made.
                            RefreshArcmenu();
                            break;
                    }
                }
            });
        }
    }

    //显示运行路线的地图
    private void showMap() {
        // The map screen opens only when external storage is present. It receives the current tab
        // index, both plan nodes and the transit type; otherwise a toast asks for a memory card.
        if(FileTool.ExistSDCard()){   //手机是否存在外部存储卡
            Intent intent = new Intent();
            intent.setClass(S01_SlidingActivity.this, BusSchemeActivity.class);
            intent.putExtra("position", mAbSlidingTabView.getViewPager().getCurrentItem());
            intent.putExtra("nodefrom", nodefrom);
            intent.putExtra("nodeto", nodeto);
            intent.putExtra("transittype", transittype);
            startActivity(intent);
            S01_SlidingActivity.this
                    .overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }else{
            T.showLong(getApplicationContext(), "请插入内存卡");
        }
    }
}

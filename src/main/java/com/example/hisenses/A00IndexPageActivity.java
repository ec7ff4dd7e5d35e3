/*
 * Home screen activity. It builds a menu grid from a string-array resource, shows a headline that
 * rotates through the startup news titles, and runs an auto-advancing image banner with indicator
 * dots. Both rotations are driven by the adhandler message loop, which onResume starts and onStop
 * clears. On creation it also fetches a QR code image address and version-update data on
 * background threads. The update thread reports back through the static handler built in
 * setCallBack, so that handler must exist before getJstr runs. Grid taps route by menu title to
 * other screens, and the back key asks for confirmation before ending the process.
 */
package com.example.hisenses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ab.activity.AbActivity;
import com.baidu.mobstat.StatService;
import com.zenlatix.utils.NetworkUtil;
import com.zenlatix.widget.MarqueeTextView;
import com.example.hisenses.adapter.IndexGridViewAdapter;
import com.example.hisenses.adapter.IndexImgPagerAdapter;
import com.example.hisenses.baoche.BaocheServiceActivity;
import com.example.info.BannerInfo;
import com.example.info.ErWeiMaModel;
import com.example.info.NewsInfo;
import com.example.info.UpdateInfo;
import com.example.service.NewsService;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.TimeJiSuan;
import com.google.gson.Gson;
import com.hisense.wfbus.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zxing.view.GridMenu;
import com.zxing.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class A00IndexPageActivity extends AbActivity {

    public ViewPager indexViewPager;
    private LinearLayout point_layout;
    /**
     * One indicator dot per banner slide, created in initPoint. The disabled dot marks the slide
     * on screen, so the array length must match _ListSlideTop.
     */
    private ImageView points[];
    private MyGridView indexGridView;
    private IndexGridViewAdapter indexGridViewAdapter;
    /**
     * Filled by getIndexGridItemList before init builds the grid adapter from it, which is why
     * onCreate calls them in that order.
     */
    private List<GridMenu> dataList;
    private RelativeLayout adLayout;
    private SharedPreferences sharedPreferences_default;
    //全局的application
    private M00_BMapApiDemoApp _MyApp;

    //当前上下文对象
    private Context _Context;

    //----------------------------------------------------------------------------
    //二维码的URL地址
    private ErWeiMaModel erweima;
    /**
     * Milliseconds between automatic banner advances posted through adhandler.
     */
    private static final int delayTime = 3000; //图片切换时间
    private int selectIndex;
    private static final int colum = 10;
    //-------------------广告设置初始变量--------------------------
    private List<BannerInfo> _ListSlideTop = new ArrayList<BannerInfo>(); //幻灯片描述文件实体类
    /**
     * Stays -1 until initPoint selects slide 0. The page listener keeps it in step with manual
     * swipes, so the timer advances from the page the user left.
     */
    private int currentIndex = -1; //当前第一个显示的图片所在的位置
    private static final int MSG_Slide_Top = 1; // 幻灯片展示 ( 置顶) 
    private static final int MSG_Slide_Title = 2; // 幻灯片展示 ( 醒目标题) 
    private static final int Slide_Title_Time = 10000; // 幻灯片 ( 醒目标题) 显示间隔时间(毫秒)

    private MarqueeTextView tv_title; //上下滚动的标题
    private List<NewsInfo> _ListHeadLine = new ArrayList<NewsInfo>(); //最新头条信息
    /**
     * A value of -1 means no headline is selected, which makes a title tap do nothing. adhandler
     * only advances it when the list is non-empty.
     */
    private int _currentHeadLineIndex = -1; //当前显示的信息条目的索引
    //====================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //加载主界面视图
        setContentView(R.layout.activity_indexpage);

        //得到全局的application
        _Context = this;
        // The cast requires the manifest's application class to be M00_BMapApiDemoApp. Its startup
        // info supplies the headlines and slides used below.
        _MyApp = (M00_BMapApiDemoApp) getApplicationContext();


        // Must run before getJstr starts its thread, because that thread posts its results to this
        // handler.
        setCallBack();
        //初始化固定的list数据-----------------------------------
        getIndexGridItemList();

        //------------------------------------------------------
        init();
        // Runs after init because it uses indexViewPager and point_layout, which init looks up.
        initViewPager();
        /**
         * 获取版本更新信息
         */
        getJstr("1");
        // Loaded in the background. Until the reply is parsed, erweima stays null and tapping the
        // QR entry in the grid does nothing.
        getErWeiMa();
    }

    private void getErWeiMa() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                //获取二维码的图片地址
                try {
                    // Any exception here, including a null reply reaching equals, is caught below
                    // and leaves erweima unchanged.
                    String jStr = HttpHelper.getServerGetResult(LocalUrl.getErWeiMa());
                    if (jStr.equals("error") || jStr.equals("")) {
                        return;
                    }
                    Gson gson = new Gson();
                    // Written on this worker thread and later read on the UI thread by the grid
                    // click handler.
                    erweima = gson.fromJson(jStr, ErWeiMaModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Sets up the headline, the banner area size and the menu grid. It needs dataList already
     * filled, because the adapter is built from it.
     */
    private void init() {
        tv_title = (MarqueeTextView) findViewById(R.id.tv_title);

        //初始化上下滚动的标题
        _ListHeadLine = _MyApp.getStartUpBasicInfo().getHeadLine();
        // A missing headline list becomes an empty one, so the size checks here and in adhandler
        // can run.
        if (_ListHeadLine == null) {
            _ListHeadLine = new ArrayList<NewsInfo>();
        }
        //标题初始化
        String title = "智慧公交 文明出行";
        // With headlines, the first title is shown and index 0 is selected. With none, the default
        // slogan is shown and the index stays -1.
        if (_ListHeadLine.size() > 0) {
            _currentHeadLineIndex = 0;
            title = _ListHeadLine.get(_currentHeadLineIndex).getTitle();
        } else { //头条列表为空的情况
            _currentHeadLineIndex = -1;
        }
        setTitleMarquee(title); //上下滚动的标题

        tv_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //获取新闻的实体对象
                if (_currentHeadLineIndex >= 0 && _currentHeadLineIndex < _ListHeadLine.size()) {
                    NewsInfo item = _ListHeadLine.get(_currentHeadLineIndex);
                    String id = item.getID();
                    NewsService ns = new NewsService();
                    // Marks the item read before opening the detail screen, which receives the
                    // news fields as extras.
                    ns.setRead(_Context, id); //设置已读
                    //调转到新闻详细界面
                    Intent intent = new Intent();
                    intent.setClass(_Context, D030_NewsConActivity.class);
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("content", item.getContent());
                    intent.putExtra("contentHtml", item.getContentHtml());
                    intent.putExtra("time", item.getRealeaseTime());
                    intent.putExtra("id", item.getID());
                    _Context.startActivity(intent);
                }
            }
        });

        adLayout = (RelativeLayout) findViewById(R.id.adLayout);
        int mWidth = getResources().getDisplayMetrics().widthPixels;
        System.out.println("手机屏幕宽度" + mWidth);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();

        layoutParams.width = mWidth;
        // Banner height is 0.386 of the screen width. For example, a 1080-pixel-wide screen gives
        // (int) 416.88 = 416 pixels.
        layoutParams.height = (int) (layoutParams.width * 0.386);

        adLayout.setLayoutParams(layoutParams);

        indexViewPager = (ViewPager) findViewById(R.id.index_viewpager);
        point_layout = (LinearLayout) findViewById(R.id.point_layout);
        indexGridView = (MyGridView) findViewById(R.id.gridview);
        indexGridViewAdapter = new IndexGridViewAdapter(this, dataList, R.layout.index_grid_view_item);
        indexGridView.setAdapter(indexGridViewAdapter);

        indexGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GridMenu menu = (GridMenu) parent.getItemAtPosition(position);
                // Entries are matched by their title text from the resource array. The first nine
                // titles all open the sliding-menu screen, with bj set from 1 to 9 to pick its
                // section. A title matched by no branch does nothing.
                if (menu.getTitle().equals("线路查询")) {
                    Intent intent = new Intent(A00IndexPageActivity.this, SlidingMenuLeftActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("bj", 1);
                    startActivity(intent);
                } else if (menu.getTitle().equals("站点查询")) {
                    Intent intent = new Intent(A00IndexPageActivity.this, SlidingMenuLeftActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("bj", 2);
                    startActivity(intent);
                } else if (menu.getTitle().equals("车辆查询")) {
                    Intent intent = new Intent(A00IndexPageActivity.this, SlidingMenuLeftActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("bj", 3);
                    startActivity(intent);
                } else if (menu.getTitle().equals("导乘")) {
                    Intent intent = new Intent(A00IndexPageActivity.this, SlidingMenuLeftActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("bj", 4);
                    startActivity(intent);
                } else if (menu.getTitle().equals("周边")) {
                    Intent intent = new Intent(A00IndexPageActivity.this, SlidingMenuLeftActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("bj", 5);
                    startActivity(intent);
                } else if (menu.getTitle().equals("资讯消息")) {
                    Intent intent = new Intent(A00IndexPageActivity.this, SlidingMenuLeftActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("bj", 6);
                    startActivity(intent);
                } else if (menu.getTitle().equals("我的收藏")) {
                    Intent intent = new Intent(A00IndexPageActivity.this, SlidingMenuLeftActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("bj", 7);
                    startActivity(intent);
                } else if (menu.getTitle().equals("失物招领")) {
                    Intent intent = new Intent(A00IndexPageActivity.this, SlidingMenuLeftActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("bj", 8);
                    startActivity(intent);
                } else if (menu.getTitle().equals("用户留言")) {
                    Intent intent = new Intent(A00IndexPageActivity.this, SlidingMenuLeftActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("bj", 9);
                    startActivity(intent);
                } else if (menu.getTitle().equals("包车服务")) {
                    Intent intent = new Intent(A00IndexPageActivity.this, BaocheServiceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (menu.getTitle().equals("设置")) {
                    Intent intent = new Intent(A00IndexPageActivity.this, D06_SettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("bj", 10);
                    startActivity(intent);
                } else if (menu.getTitle().equals("版本更新")) {
                    //获取更新详情
                    getJstr("2");

                } else if (menu.getTitle().equals("二维码")) {
                    //显示二维码图片
                    if (erweima != null) {
                        // Opens the QR screen only once the background fetch has stored a model
                        // with a non-empty image address.
                        String url = erweima.getDownloadTwoDimensionCode();
                        if (url != null && !"".equals(url)) {
                            Intent intent = new Intent(A00IndexPageActivity.this, ErWeiMaActivity.class);
                            intent.putExtra("imageUrl", url);
                            startActivity(intent);
                        }
                    }

                } else if (menu.getTitle().equals("关于我们")) {
                    Intent intent = new Intent(A00IndexPageActivity.this, D07_InformationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shared by both buttons of the exit dialog. Only the positive button acts.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {

                case AlertDialog.BUTTON_POSITIVE:// "确认"按钮退出程序

                    // The flag is set on the application object just before the process is ended.
                    _MyApp.setAllRoute_GOT(true);
                    System.exit(0);
                    break;

                case AlertDialog.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框

                    break;

                default:
                    break;
            }
        }
    };


    /**
     * The back key opens the exit confirmation dialog instead of leaving directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            loadExitsDialog();
        }
        return false;
    }

    private void loadExitsDialog() {

        // setButton and setButton2 attach the positive and negative buttons, and both route to
        // listener.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("系统提示");
        dialog.setMessage("确定要退出吗");
        dialog.setButton("确定", listener);
        dialog.setButton2("取消", listener);
        dialog.show();
    }

    public static final String KEY = "<APP_KEY>";

    /**
     * Each array item is split on '|' into icon name, title and key. For example, "a|b|c" yields
     * drawable a, title b and key c. Items without exactly three parts are skipped, and an icon
     * name with no matching drawable gives id 0 from getIdentifier.
     */
    public void getIndexGridItemList() {
        dataList = new ArrayList<GridMenu>();
        String[] gridItems = getResources().getStringArray(R.array.index_grid_item);
        for (int i = 0; i < gridItems.length; i++) {
            String[] values = gridItems[i].split("\\|");
            if (values.length == 3) {
                GridMenu item = new GridMenu();
                int iconResId = getResources().getIdentifier(values[0].toString(), "drawable", getPackageName());
                item.setIcon(iconResId);
                item.setTitle(values[1]);
                item.setKey(values[2]);
                dataList.add(item);
            }
        }
    }

    /**
     * Builds one image page per slide, loading each banner address through the image loader with
     * memory and disk caching, then creates the dots.
     */
    private void initViewPager() {
        List<View> list = new ArrayList<View>();

        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        _ListSlideTop = _MyApp.getStartUpBasicInfo().getSlideShow();
        if (_ListSlideTop == null) {
            _ListSlideTop = new ArrayList<BannerInfo>();
        }
        for (int i = 0; i < _ListSlideTop.size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            ImageLoader.getInstance().displayImage(_ListSlideTop.get(i).getBannerurl(), iv, options);
            list.add(iv);
        }

        indexViewPager.setAdapter(new IndexImgPagerAdapter(list, this, _ListSlideTop));
        indexViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Enables every dot and then disables the selected one, so exactly one dot stands
                // out. Storing the position lets the timer continue from a swiped page.
                for (int i = 0; i < points.length; i++) {
                    points[i].setEnabled(true);
                }
                points[position].setEnabled(false);

                currentIndex = position;
            }


            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Follows the adapter setup because initPoint selects page 0 through setAdView.
        initPoint();
    }

    private void initPoint() {
        int picSize = _ListSlideTop.size();
        points = new ImageView[picSize];
        for (int i = 0; i < picSize; i++) {
            points[i] = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 5);

            points[i].setLayoutParams(params);
            points[i].setImageDrawable(getResources().getDrawable(R.drawable.point));
            points[i].setTag(i);
            points[i].setClickable(true);
            point_layout.addView(points[i]);
            // Each dot jumps to its own slide when tapped.
            initPointClick(i);
        }

        //默认第一次点击
        if (picSize > 0) {
            // Reached only when there are slides: dot 0 is marked and page 0 shown. With no
            // slides, currentIndex stays -1.
            currentIndex = 0;
            points[currentIndex].setEnabled(false);
            setAdView(currentIndex);
        }
    }

    private void initPointClick(final int position) {
        points[position].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setAdView(position);
            }
        });
    }

    /**
     * Ignores positions past the end of the slide list, such as index 0 computed by the timer when
     * there are no slides.
     */
    private void setAdView(int position) {
        if (position < _ListSlideTop.size())
            indexViewPager.setCurrentItem(position);
    }

    //=========================update=========
    private static final int JSON_GET = 6;
    private static final int TUSI = 7;
    private String versionName;
    /**
     * Static so the update thread can post to it. Each call to setCallBack replaces it.
     */
    public static Handler handler = null;
    /**
     * Set whenever a check reports a newer version. Nothing in this class resets it.
     */
    public static boolean isHaveNewVersion = false;
    //==================
    private Thread updateurltThread;
    private UpdateInfo versioninfo;

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onResume(this);
        //暂停而未停止时旧的时钟仍在，先移除，免得叠加
        adhandler.removeMessages(MSG_Slide_Top);
        adhandler.removeMessages(MSG_Slide_Title);
        adhandler.sendEmptyMessageDelayed(MSG_Slide_Top, delayTime); //开启图片轮播时钟
        adhandler.sendEmptyMessageDelayed(MSG_Slide_Title, Slide_Title_Time); //开启信息显示时钟
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);

    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops both timers while the screen is hidden. onResume restarts them.
        adhandler.removeMessages(MSG_Slide_Top);
        adhandler.removeMessages(MSG_Slide_Title);
    }

    /**
     * Type "1" is the quiet startup check: a failed fetch shows nothing, and message 3 is posted
     * only when the reply carries an update description. Any other type is a user-requested check:
     * it reports failures as a toast and posts JSON_GET once parsing succeeds. If the package
     * lookup fails, no thread is started.
     */
    private void getJstr(final String type) {// 获取版本信息
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            updateurltThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // The installed version name is placed in the request address.
                        String jStr = HttpHelper.getServerGetResult(LocalUrl.getUpdateAndroidUrl(versionName, 261000));
                        Log.v("json", jStr);
                        if (jStr.equals("error") || jStr.equals("")) {
                            if (!"1".equals(type)) {
                                Message msg = new Message();
                                msg.what = TUSI;
                                msg.obj = "版本信息获取失败";
                                handler.sendMessage(msg);
                            }
                            return;
                        }
                        Gson gson = new Gson();
                        // Stored in a field that the UI-thread handler and the dialog method read
                        // after the message arrives.
                        versioninfo = gson.fromJson(jStr, UpdateInfo.class);
                        if ("1".equals(type)) {
                            // 启动时仅在有新版本时提示
                            if (versioninfo.getEditionExp() != null) {
                                handler.sendEmptyMessage(3);
                            }
                        } else {
                            handler.sendEmptyMessage(JSON_GET);
                        }


                    } catch (Exception e) {
                        if (!"1".equals(type)) {
                            Message msg = new Message();
                            msg.what = TUSI;
                            msg.obj = "版本信息获取失败";
                            handler.sendMessage(msg);
                        }
                    }
                }
            });
            updateurltThread.start();

        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Created on the UI thread during onCreate, so the no-argument Handler binds to the main
     * looper, where its dialogs and toasts can be shown.
     */
    private void setCallBack() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case JSON_GET:
                        // A non-null update description means a newer version exists. Otherwise
                        // the up-to-date notice shows the installed version.
                        if (versioninfo.getEditionExp() != null) {
                            isHaveNewVersion = true;
                            dialog();

                        } else {
                            new AlertDialog.Builder(A00IndexPageActivity.this).setTitle("提示").setMessage("版本号：" + versionName + "，已是最新版本，无需更新").setPositiveButton("确定", null).show();
                        }
                        break;
                    case TUSI:
                        com.example.tools.T.showLong(getApplicationContext(), msg.obj.toString());
                        break;

                    case 3:
                        isHaveNewVersion = true;
                        // On the startup path the prompt appears only when TimeJiSuan.isNewDay
                        // returns true for this context.
                        if (TimeJiSuan.isNewDay(getApplicationContext())) {
                            dialog();
                        }
                        break;

                    default:
                        break;
                }
            }

        };

    }

    /**
     * Offers the update with its description and both version numbers. Accepting leads to the
     * network check.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否更新？\n" + versioninfo.getEditionExp());
        builder.setTitle("(当前版本号:" + versionName + "\n最新版本号:" + versioninfo.getEditionNum());
        builder.setPositiveButton("更新", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //检测是否是wifi网络环境
                updateCheckWifi();

            }
        });
        builder.setNegativeButton("暂不更新", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * On Wi-Fi the update address opens at once. Otherwise a second dialog asks before continuing.
     */
    private void updateCheckWifi() {
        if (NetworkUtil.isWifiConnected(getApplicationContext())) {
            installUpdatePakage();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("非WIFI网络，是否更新？");
            builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.dismiss();
                    installUpdatePakage();

                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Hands the update address to an app that handles ACTION_VIEW for that URI.
     */
    private void installUpdatePakage() {
        Uri uri = Uri.parse(versioninfo.getUrlStr());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void setTitleMarquee(String title) {
        tv_title.setText(title);
    }

    //================================广告栏滚动的handler====================================
    private Handler adhandler = new Handler() {

        // Each case reposts its own message, so a single message starts a repeating timer. With 3
        // slides the banner index runs 0, 1, 2, 0. With no slides it becomes 0, which setAdView
        // ignores. The headline timer stops reposting when the list is empty, so it ends after one
        // tick. Exceptions are printed and go no further.
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case MSG_Slide_Top: //图片轮播展示
                        currentIndex += 1;
                        int picSize = _ListSlideTop.size();
                        if (currentIndex >= picSize) currentIndex = 0;
                        setAdView(currentIndex);
                        sendEmptyMessageDelayed(MSG_Slide_Top, delayTime);
                        break;
                    case MSG_Slide_Title: //滚动展示信息
                        int size = _ListHeadLine.size();
                        if (size != 0) {
                            _currentHeadLineIndex += 1;
                            if (_currentHeadLineIndex >= size) _currentHeadLineIndex = 0;
                            String title = _ListHeadLine.get(_currentHeadLineIndex).getTitle();

                            setTitleMarquee(title);

                            sendEmptyMessageDelayed(MSG_Slide_Title, Slide_Title_Time);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


}

/*
 * Shows a single bus picture. onCreate reads route, segment, station and bus IDs from the intent
 * and starts a worker thread, which asks the server for the picture's address and stores it in
 * picUrl. The worker then posts message 101, and the handler on the main thread loads that address
 * into the image view using the display options built in onCreate.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.hisense.wfbus.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/*
 * 图片传递接口 页面
 * **/
public class ShowBusPictureActivity extends Activity {

    private ImageLoader imageLoader = ImageLoader.getInstance();  
	private DisplayImageOptions options;
	private ImageView img;
	private String routeID;
	private String segmentID;
	private String stationID;
	private String busId = "";
	private String picUrl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageloder);
		Intent intent = getIntent();
		routeID = intent.getStringExtra("routeID");
		segmentID = intent.getStringExtra("segmentID");
		stationID = intent.getStringExtra("stationID");
		busId = intent.getStringExtra("busId");
		img = (ImageView) findViewById(R.id.imageloder);
		// Images are cached on disk but not in memory, and a failed load shows the nopic drawable.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.nopic)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.build();
        new Thread(runnable).start();
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may update the view.
	 */
	private Handler handler = 	new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 101:
				imageLoader.displayImage(picUrl, img, options);
				break;
			}
		}
	};
	private Runnable runnable = new Runnable()
	{	
		@Override
		public void run()
		{
			// Gives the worker its own message queue, which the quit and loop calls below end
			// straight away.
			Looper.prepare();
			try {
				// On any exception picUrl keeps its previous value, and message 101 is still sent
				// below.
				picUrl = HttpHelper.getServerGetResult(LocalUrl.getBusPicture(routeID, segmentID, stationID, busId));
				System.out.println("图片地址:"+LocalUrl.getBusPicture(routeID, segmentID, stationID, busId));
				System.out.println("图片接口返回"+picUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
            handler.sendEmptyMessage(101);
            // 消息已发出，先退出本线程的消息循环，loop 随即返回，线程结束
            Looper.myLooper().quit();
			Looper.loop();
		}		
	};	
}

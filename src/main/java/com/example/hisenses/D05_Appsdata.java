/*
 * Shows how many bytes this app has received and sent, and their sum, using TrafficStats counts
 * for the app's own uid. The counts are read once in onCreate after initUI finds the text views. A
 * back button finishes the screen, and every resume calls Utils.ClientRegister.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.tools.Utils;
import com.hisense.wfbus.R;

public class D05_Appsdata extends Activity{
	//界面元素
	  private Button back;
	  
	  
	  //数据
	  private TextView rxText = null;   //字节流量1
	  private TextView txText = null;   //字节流量2
	  private TextView totalText = null;   //字节流量3
	  
	  //SharedPreferences
	  private SharedPreferences sharedPreferences;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Keeps the screen on while this activity is in front.
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// Has to come before setContentView, or Android throws when it adds the window
			// feature.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.appsdatemain);

			initUI();
			show_data_onlistviw();

		}
		private void initUI() {
			back = (Button) findViewById(R.id.button1);
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			rxText = (TextView) findViewById(R.id.show_rxdata);
			txText = (TextView) findViewById(R.id.show_txdata);
			totalText = (TextView) findViewById(R.id.show_totaldata);

		}
		private void show_data_onlistviw() {
			sharedPreferences = this.getSharedPreferences("TimeAndLiuliang", Context.MODE_PRIVATE);
			// TrafficStats counts are kept per uid, so this covers only traffic made by this app.
			int uid = getApplicationInfo().uid;
			rxText.setText(TrafficStats.getUidRxBytes(uid) + " 字节");
			txText.setText(TrafficStats.getUidTxBytes(uid) + " 字节");
			// The two longs are added before the string is joined, so 1000 received and 500 sent
			// shows as "1500 字节".
			totalText.setText(TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid) + " 字节");
			
		   }
			@Override
			public void onResume() 
			{
				super.onResume();
				Utils.ClientRegister(this);

			}
}

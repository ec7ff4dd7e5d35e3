/*
 * Binds a list of ADDateInfo entries to rows that show title, price, address, phone and a
 * downloaded picture. The constructor sets up one shared AbImageDownloader with a 150 by 100 size
 * and loading, error and no-image placeholders. Tapping a row's address reports a click to the
 * server and opens the route-planning screen toward that entry. Tapping the phone number asks for
 * confirmation, reports a click and starts a call. Both reports send the entry id and the
 * adapter's mType.
 */
package com.example.hisenses.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.zenlatix.widget.MarqueeTextView;
import com.example.hisenses.B04_RoutePlanActivity;
import com.example.info.ADDateInfo;
import com.example.tools.AD;
import com.example.tools.HttpHelper;
import com.hisense.wfbus.R;

import java.util.List;

/**
 * 
 * 类描叙: 适配器
 */
public class ADListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ADDateInfo> mData;
	private int mResource;
	private String[] mFrom;
	private int[] mTo;
	private LayoutInflater mInflater;
	private String mType;
	//AbImageDownloader图片工具类
	private AbImageDownloader mAbImageDownloader = null;
	
	public ADListAdapter(Context context, List<ADDateInfo> data, int resource,
			String[] from, int[] to,String type) {
		mContext = context;
		mData = data;
		mResource = resource;
		mFrom = from;
		mTo = to;
		mType=type;
		//初始化LayoutInflater
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mAbImageDownloader =  new AbImageDownloader(mContext);
		mAbImageDownloader.setWidth(150);
		mAbImageDownloader.setHeight(100);
		mAbImageDownloader.setType(1);
		
		mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
		mAbImageDownloader.setErrorImage(R.drawable.image_error);
		mAbImageDownloader.setNoImage(R.drawable.image_no);
	}

	/**
	 * 功能描叙:更新服务器点击量
	 * @param ID
	 */
	private void updateClickNum(String ID){
		// Any failure of the click report is swallowed, so the navigation or call that follows
		// still happens.
		try {
			HttpHelper.getServerGetResult(AD.updateClickNum(ID,mType));
		} catch (Exception e) {
			
		}
	}
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// Rows are recycled: a view is inflated and its children cached in a ViewHolder only when
		// no convertView is given.
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);

			holder = new ViewHolder();
			holder.itemsIcon = ((ImageView) convertView.findViewById(R.id.ivPic));
			holder.itemsTitle = (MarqueeTextView) convertView.findViewById(R.id.tv_title);
			holder.itemsPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.itemsAddress = (MarqueeTextView)convertView.findViewById(R.id.tv_address);
			holder.itemsTel = (TextView) convertView.findViewById(R.id.tv_tel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// obj is final so the click listeners below can capture it; they are replaced on every
		// bind, so a recycled row always acts on the entry it now shows.
		final ADDateInfo obj = mData.get(position);

		String imageUrl = obj.getImgurl();

		holder.itemsTitle.setText(obj.getTitle());
		holder.itemsPrice.setText(obj.getPrice());
		holder.itemsAddress.setText(obj.getAddress());
		holder.itemsTel.setText(obj.getTel());
		// Loads the picture into the cached ImageView, showing the constructor's placeholders
		// while loading or on error.
		mAbImageDownloader.display(holder.itemsIcon,imageUrl);
		
		//点击进入导航界面
		holder.itemsAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
			
				updateClickNum(obj.getAdid());
				ShowRoutePlan(obj);
				}
		});
		//点击拨打电话
		holder.itemsTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Dialog alertDialog = new AlertDialog.Builder(mContext).setTitle("拨打电话")
				.setMessage("您确定要拨打当前的服务电话吗？")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						// The click is reported only after the user confirms; the CALL action with
						// a tel: URI built from the entry's number needs the CALL_PHONE permission
						// on Android.
						updateClickNum(obj.getAdid());
						// 用intent启动拨打电话
						Intent phoneIntent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + obj.getTel()));
						mContext.startActivity(phoneIntent);	
					}
				})
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						
					}
				}).create();
				alertDialog.show();
				
			}
		});
		return convertView;
	}
	// 定义一个内部类ViewHolder
	static class ViewHolder {
		ImageView itemsIcon;
		MarqueeTextView itemsTitle;
		TextView itemsPrice;
		MarqueeTextView itemsAddress;
		TextView itemsTel;
	}
	 /**
     * 功能描叙:跳转到导航界面
     * @param obj
     */
    private void ShowRoutePlan(ADDateInfo obj){
    	 	// Start is a fixed name and a fixed "longitude,latitude" string; the stop position
    	 	// divides the entry's stored values by 100000, so a longitude of 12345678 becomes
    	 	// 123.45678, joined with the latitude by a comma.
    	 	Intent intent = new Intent();
			intent.setClass(mContext, B04_RoutePlanActivity.class);
			intent.putExtra("StartPoiName", "当前位置");
			intent.putExtra("StartPoiPosition","119.16811,36.71396");
			intent.putExtra("StopPoiName", obj.getTitle());
			intent.putExtra("StopPoiPosition", new StringBuilder(
					String.valueOf(Double
							.valueOf(obj.getLongitude()) / 100000))
					.append(",")
					.append(Double.valueOf(
							obj.getLatitude()) / 100000)
					.toString());
			mContext.startActivity(intent);
    }
    
}

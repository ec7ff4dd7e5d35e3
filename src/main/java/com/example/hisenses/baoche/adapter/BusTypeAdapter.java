/*
 * Feeds a list view with one row per BusServicePic, showing a picture and labelled text for type,
 * length, seats, facilities and the type id. getCount and getItem read the caller's list directly,
 * so any change to that list must be followed by notifyDataSetChanged. getView inflates a row only
 * when no recycled view is offered, caches its child views in a ViewHolder tag, fills the text,
 * and starts an asynchronous image load through the shared ImageLoader.
 */
package com.example.hisenses.baoche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.info.BusServicePic;
import com.hisense.wfbus.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BusTypeAdapter extends BaseAdapter {
	private Context mContext;
	private int mResource;
	private LayoutInflater mInflater;
	private List<BusServicePic> mData;
	private String mType;
	private String[] mFrom;
	private int[] mTo;
	DisplayImageOptions options;
	private ImageLoader imageLoder;

	public BusTypeAdapter(Context context, List<BusServicePic> busTypeList) {
		mContext = context;
		mData = busTypeList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Shows a placeholder while the picture loads and a fallback image on failure, and caches
		// in memory and on disk, so a recycled row that asks again for the same URL is served from
		// cache.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_no).cacheInMemory(true)
				.cacheOnDisk(true).build();
		// Uses the library's process-wide singleton, which must be set up with ImageLoader.init
		// before displayImage runs.
		imageLoder = ImageLoader.getInstance();
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift whenever the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A null convertView means no row can be reused; the holder built here is attached as the
		// tag, so later calls skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.bus_type_item, parent, false);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.bustype = (TextView) convertView.findViewById(R.id.bustype);
			holder.buslong = (TextView) convertView.findViewById(R.id.buslong);
			holder.seatcount = (TextView) convertView
					.findViewById(R.id.seatcount);
			holder.sspb = (TextView) convertView.findViewById(R.id.sspb);
			holder.busTypeId = (TextView) convertView
					.findViewById(R.id.busTypeId);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BusServicePic obj = mData.get(position);
		String imageUrl = obj.getBustypepic();

		holder.bustype.setText("车辆类型：" + obj.getBusvoltype());
		holder.buslong.setText("车长：" + obj.getBuslength());
		holder.seatcount.setText("座椅（座）：" + obj.getChairenum());
		holder.sspb.setText("设施配备：" + obj.getFacility());
		holder.busTypeId.setText(obj.getBustypeid());

		imageLoder.displayImage(imageUrl, holder.ivIcon, options);

		return convertView;
	}

	static class ViewHolder {
		// 集合包含的控件
		TextView bustype;
		ImageView ivIcon;
		TextView buslong;
		TextView seatcount;
		TextView sspb;
		TextView busTypeId;

	}

}

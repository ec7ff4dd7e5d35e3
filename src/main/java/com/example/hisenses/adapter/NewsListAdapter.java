/*
 * Binds NewsInfo items to rows with title, content, a formatted release date and a new marker. The
 * constructor takes the first-install date from the application and moves it 30 days back. getView
 * hides the marker for items NewsService reports as read. Unread items released before that
 * shifted date are marked read through NewsService, and their marker is hidden too.
 */
package com.example.hisenses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlatix.widget.MarqueeTextView;
import com.example.hisenses.M00_BMapApiDemoApp;
import com.example.info.NewsInfo;
import com.example.service.NewsService;
import com.hisense.wfbus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	private Context mContext;
	private List<NewsInfo> mData;
	private int mResource;
	private String[] mFrom;
	private int[] mTo;
	private LayoutInflater mInflater;
	private Date InstallDate;//安装的时间
	private String todayString;
	
	public NewsListAdapter(Context context, List<NewsInfo> data,
			int resource, String[] from, int[] to) {
		mContext = context;
		mData = data;
		mResource = resource;
		mFrom = from;
		mTo = to;
		//得到安装日期，计算上个月的时间
		M00_BMapApiDemoApp app = (M00_BMapApiDemoApp) context.getApplicationContext();
		InstallDate=app.FirstInstall();
		//得到安装日期30天前的时间
		if(InstallDate!=null){

			Calendar cal=Calendar.getInstance();
			cal.setTime(InstallDate);
			// Setting the day of month to day minus 30 relies on the lenient Calendar rolling into
			// earlier months: on the 15th the day becomes -15, which lands 30 days earlier in the
			// previous month.
			int day=cal.get(Calendar.DAY_OF_MONTH);
			day=day-30;
			cal.set(Calendar.DAY_OF_MONTH, day);
			InstallDate=cal.getTime();
		}

		//初始化LayoutInflater
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);

			holder = new ViewHolder();
			holder.TitleText = (MarqueeTextView) convertView.findViewById(R.id.tv_title);
			holder.ContentText = (TextView) convertView.findViewById(R.id.textView2);
			holder.TimeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_New = (ImageView) convertView.findViewById(R.id.iv_new);
	
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final NewsInfo obj = mData.get(position);
		// Read state is looked up again each time a row is bound.
		final boolean isRead=new NewsService().getRead(mContext, obj.getID());
		holder.TitleText.setText(obj.getTitle());
		holder.ContentText.setText(obj.getContent().toString());
		// Takes the first 10 characters, expected as yyyy-MM-dd, and removes the hyphens, leaving
		// 8 digits yyyyMMdd.
		String Time=obj.getRealeaseTime().toString().substring(0, 10).replace("-", "");
		
		// A zero in the first digit of month or day is dropped, so month 03 shows as 3 while 10
		// stays 10, and day 07 shows as 7.
		holder.TimeText.setText(Time.substring(0, 4)+"年"+Time.substring(4, 5).replace("0", "")+Time.substring(5, 6)+"月"+Time.substring(6, 7).replace("0", "")+Time.substring(7, 8)+"日  通告");
		//得到发布日期
		
		String yearAndMonthString=Time.substring(0, 4)+"年"+Time.substring(4, 6)+"月"+Time.substring(6, 8)+"日";
		// The digits were rejoined with 年, 月 and 日 so this pattern can parse them back into a
		// Date; a parse failure is only printed.
		SimpleDateFormat   sdf=   new   SimpleDateFormat("yyyy年MM月dd日");
    	Date d          =   null;
		try {
			d = sdf.parse(yearAndMonthString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		
		
		
		// Read items never show the marker. Unread ones show it unless they were published before
		// the shifted install date; those are stored as read, so later binds take the read branch.
		if(isRead){
			holder.iv_New.setVisibility(View.GONE);
		}else{
			
			holder.iv_New.setVisibility(View.VISIBLE);
			if(InstallDate!=null){
				if(d.before(InstallDate)){
					//早于安装前30天的通告视为已读
					new NewsService().setRead(mContext, obj.getID());
					holder.iv_New.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	// 定义一个内部类ViewHolder
	static class ViewHolder {
		public MarqueeTextView TitleText;
		public TextView ContentText;
		public TextView TimeText;
		public ImageView iv_New;
	}
}

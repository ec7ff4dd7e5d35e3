/*
 * Binds MenuInfo items to rows showing a key, a name and an icon. A selected item gets its
 * selected icon and white text; the others get their normal icon and the menuselect color.
 */
package com.example.hisenses.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.info.MenuInfo;
import com.hisense.wfbus.R;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class MenuAdapter extends BaseAdapter {
	private Context mContext;
	private List<MenuInfo> objList;
	private int mResource;
	private LayoutInflater mInflater;
	
	public MenuAdapter(Context context, List<MenuInfo> objlist, int resource) {
		this.mContext = context;
		this.objList = objlist;
		this.mResource = resource;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return objList.size();
	}
	@Override
	public Object getItem(int position) {
		return objList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflates a new row only when no recycled view is given; otherwise the cached ViewHolder
		// is reused.
		if (convertView == null) {
			convertView=this.mInflater.inflate(mResource,parent,false);
			holder = new ViewHolder();
			holder.key = (TextView) convertView.findViewById(R.id.key);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);			
		}
		else
		{
			holder=(ViewHolder)convertView.getTag();
		}
		final MenuInfo obj=objList.get(position);
		holder.text.setText(obj.getName());
		// The key is turned into a String because setText with an int would be taken as a string
		// resource id.
		holder.key.setText(String.valueOf(obj.getKey()));
		// Both branches set icon and color, since a recycled row keeps whatever the previous item
		// left.
		if (obj.isSelect()){
			holder.icon.setImageResource(obj.getSelectIconRes());
			holder.text.setTextColor(mContext.getResources().getColor(R.color.white));
		}else{
			holder.icon.setImageResource(obj.getIconRes());
			holder.text.setTextColor(mContext.getResources().getColor(R.color.menuselect));
		}
		return convertView;
		
	}

	static class ViewHolder {
		public TextView key;
		public TextView text;
		public ImageView icon;
	}

}

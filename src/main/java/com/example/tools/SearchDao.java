package com.example.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.info.SearchPlace;

import java.util.ArrayList;
import java.util.List;

/**
 * The places chosen in SelectLocationActivity, in table "SearchPlace" of the app's database. The
 * boolean arguments of the open/close calls (a transaction switch in the caller's style) are not
 * needed: each insert commits by itself.
 */
public class SearchDao {
	private Context context;
	private SQLiteDatabase db;

	public SearchDao(Context context) {
		this.context = context;
	}

	public void startWritableDatabase(boolean transaction) {
		db = RWDBtool.open(context);
	}

	public void startReadableDatabase(boolean transaction) {
		db = RWDBtool.open(context);
	}

	public void closeDatabase(boolean transaction) {
		db.close();
	}

	/**
	 * Returns the new row's id, or -1 on failure.
	 */
	public long insert(SearchPlace place) {
		ContentValues values = new ContentValues();
		values.put("key", place.getKey());
		values.put("latitude", place.getLatitude());
		values.put("longitude", place.getLongitude());
		return db.insert("SearchPlace", null, values);
	}

	/**
	 * All places, newest first.
	 */
	public List<SearchPlace> queryList() {
		List<SearchPlace> list = new ArrayList<SearchPlace>();
		Cursor c = db.query("SearchPlace", null, null, null, null, null, "_id DESC");
		while (c.moveToNext()) {
			list.add(new SearchPlace(c.getString(c.getColumnIndex("key")),
					c.getDouble(c.getColumnIndex("latitude")), c.getDouble(c.getColumnIndex("longitude"))));
		}
		c.close();
		return list;
	}
}

package com.example.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.info.HistoryDirection;
import com.example.info.NewsInfo;
import com.example.info.RoutePlanInfoSQL;
import com.example.info.RouteStationSQL;

import java.util.ArrayList;

/**
 * The app's one SQLite database "wfbus.db". Tables:
 * <ul>
 * <li>FavouritePlan (_id, planMemo, Start, End, StartMemo, EndMemo): saved transit plans, keyed
 * by planMemo;</li>
 * <li>FavouriteRouteStation1 (Id, Name, RouteID, RouteName, StationID, StationName, StationMemo):
 * favourite routes (StationID ""), route stations, and stations (RouteID -1);</li>
 * <li>FavouriteNews (_id, ID, Title, Content, ContentHtml, RealeaseTime): saved news, keyed by
 * ID;</li>
 * <li>historySearch (Id, category, key, Name, RouteID, RouteName, StationID, StationName,
 * StationMemo, TruckName): searched routes ("r", key RouteID), stations ("s", key StationID) and
 * buses ("t", key TruckName);</li>
 * <li>HistoryDC (_id, name, key1..key9): searched start/end pairs (see HistoryDirection);</li>
 * <li>SearchPlace (_id, key, latitude, longitude): SearchDao's chosen places.</li>
 * </ul>
 * Readers return rows oldest first. Each call opens and closes the database.
 */
public class RWDBtool {
	/** HistoryDC keeps at most this many rows: del_byID leaves room for one more. */
	private static final int HISTORY_MAX = 10;

	static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, "wfbus.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE FavouritePlan (_id INTEGER PRIMARY KEY AUTOINCREMENT, planMemo TEXT, Start TEXT, End TEXT, StartMemo TEXT, EndMemo TEXT)");
			db.execSQL("CREATE TABLE FavouriteRouteStation1 (Id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, RouteID INTEGER, RouteName TEXT, StationID TEXT, StationName TEXT, StationMemo TEXT)");
			db.execSQL("CREATE TABLE FavouriteNews (_id INTEGER PRIMARY KEY AUTOINCREMENT, ID TEXT, Title TEXT, Content TEXT, ContentHtml TEXT, RealeaseTime TEXT)");
			db.execSQL("CREATE TABLE historySearch (Id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT, key TEXT, Name TEXT, RouteID INTEGER, RouteName TEXT, StationID TEXT, StationName TEXT, StationMemo TEXT, TruckName TEXT)");
			db.execSQL("CREATE TABLE HistoryDC (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, key1 INTEGER, key2 TEXT, key3 TEXT, key4 TEXT, key5 TEXT, key6 INTEGER, key7 TEXT, key8 TEXT, key9 TEXT)");
			db.execSQL("CREATE TABLE SearchPlace (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, latitude REAL, longitude REAL)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	static SQLiteDatabase open(Context context) {
		return new DBHelper(context).getWritableDatabase();
	}

	private static void delete(Context context, String table, String where, String[] args) {
		SQLiteDatabase db = open(context);
		db.delete(table, where, args);
		db.close();
	}

	private interface RowReader<T> {
		T read(Cursor c);
	}

	/**
	 * The table's rows (optionally filtered), oldest first. A table the app never writes (D04
	 * asks once for "route_plan") reads as no rows.
	 */
	private static <T> ArrayList<T> query(Context context, String table, String where, String[] args, RowReader<T> reader) {
		ArrayList<T> list = new ArrayList<T>();
		SQLiteDatabase db = open(context);
		try {
			Cursor c = db.query(table, null, where, args, null, null, "rowid");
			while (c.moveToNext()) {
				list.add(reader.read(c));
			}
			c.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		db.close();
		return list;
	}

	/** A text column, "" when the column is absent or empty. */
	private static String text(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		if (i < 0 || c.isNull(i)) {
			return "";
		}
		return c.getString(i);
	}

	public static ArrayList<RoutePlanInfoSQL> readDB_PoutePlanSQL(Context context, String table) {
		return query(context, table, null, null, new RowReader<RoutePlanInfoSQL>() {
			public RoutePlanInfoSQL read(Cursor c) {
				RoutePlanInfoSQL item = new RoutePlanInfoSQL();
				item.setPlanMemo(text(c, "planMemo"));
				item.setStart(text(c, "Start"));
				item.setEnd(text(c, "End"));
				item.setStartMemo(text(c, "StartMemo"));
				item.setEndMemo(text(c, "EndMemo"));
				return item;
			}
		});
	}

	/**
	 * Rows of "FavouriteRouteStation1" or "historySearch". A non-empty category keeps only the
	 * historySearch rows of that category ("r", "s" or "t").
	 */
	public static ArrayList<RouteStationSQL> readDB_RouteStationSQL(Context context, String table, String category) {
		String where = "".equals(category) ? null : "category=?";
		String[] args = "".equals(category) ? null : new String[] { category };
		return query(context, table, where, args, new RowReader<RouteStationSQL>() {
			public RouteStationSQL read(Cursor c) {
				RouteStationSQL item = new RouteStationSQL();
				item.setId(c.getInt(c.getColumnIndex("Id")));
				item.setName(text(c, "Name"));
				item.setRouteID(c.getInt(c.getColumnIndex("RouteID")));
				item.setRouteName(text(c, "RouteName"));
				item.setStationID(text(c, "StationID"));
				item.setStationName(text(c, "StationName"));
				item.setStationMemo(text(c, "StationMemo"));
				item.setTruckName(text(c, "TruckName"));
				return item;
			}
		});
	}

	public static ArrayList<NewsInfo> readDB_FavouriteNewsList(Context context, String table) {
		return query(context, table, null, null, new RowReader<NewsInfo>() {
			public NewsInfo read(Cursor c) {
				NewsInfo item = new NewsInfo();
				item.setID(text(c, "ID"));
				item.setTitle(text(c, "Title"));
				item.setContent(text(c, "Content"));
				item.setContentHtml(text(c, "ContentHtml"));
				item.setRealeaseTime(text(c, "RealeaseTime"));
				return item;
			}
		});
	}

	public static ArrayList<HistoryDirection> readDB_history(Context context, String table) {
		return query(context, table, null, null, new RowReader<HistoryDirection>() {
			public HistoryDirection read(Cursor c) {
				HistoryDirection item = new HistoryDirection();
				item.setBPoiName(text(c, "name"));
				item.setBPoiPosition(text(c, "key2"));
				item.setBMemo(text(c, "key3"));
				item.setEPoiName(text(c, "key5"));
				item.setEPoiPosition(text(c, "key7"));
				item.setEMemo(text(c, "key8"));
				return item;
			}
		});
	}

	public static void writeInDB(Context context, String table, ContentValues values) {
		SQLiteDatabase db = open(context);
		db.insert(table, null, values);
		db.close();
	}

	/**
	 * Records a search in "historySearch": an earlier row with the same category and key is
	 * dropped first, so each route, station or bus is listed once, as the newest.
	 */
	public static void writeHistorySearch(Context context, String table, String category, String key, ContentValues values) {
		del_repeatHistory(context, table, category, key);
		values.put("category", category);
		values.put("key", key);
		writeInDB(context, table, values);
	}

	/**
	 * Deletes by the table's key: planMemo in "FavouritePlan", the news ID in "FavouriteNews".
	 */
	public static void del_repeat(Context context, String table, String key) {
		String column = "FavouriteNews".equals(table) ? "ID" : "planMemo";
		delete(context, table, column + "=?", new String[] { key });
	}

	/**
	 * Deletes a "FavouriteRouteStation1" row by name, route and station.
	 */
	public static void del_repeat(Context context, String table, String name, int routeID, String stationID) {
		delete(context, table, "Name=? AND RouteID=? AND StationID=?",
				new String[] { name, String.valueOf(routeID), stationID });
	}

	/**
	 * Deletes a "FavouriteRouteStation1" row by its Id.
	 */
	public static void del(Context context, String table, String id) {
		delete(context, table, "Id=?", new String[] { id });
	}

	public static void del_repeatHistory(Context context, String table, String category, String key) {
		delete(context, table, "category=? AND key=?", new String[] { category, key });
	}

	/**
	 * Deletes the "HistoryDC" rows from this start position to this end position.
	 */
	public static void del_planHistory(Context context, String table, String bPoiPosition, String ePoiPosition) {
		delete(context, table, "key2=? AND key7=?", new String[] { bPoiPosition, ePoiPosition });
	}

	/**
	 * Deletes the "HistoryDC" rows with these names and positions.
	 */
	public static void del_history(Context context, String table, String bPoiName, String bPoiPosition, String ePoiName, String ePoiPosition) {
		delete(context, table, "name=? AND key2=? AND key5=? AND key7=?",
				new String[] { bPoiName, bPoiPosition, ePoiName, ePoiPosition });
	}

	/**
	 * Trims the table by _id before a new row is written: only the newest HISTORY_MAX - 1 rows
	 * stay, so with the new one the history holds at most HISTORY_MAX.
	 */
	public static void del_byID(Context context, String table) {
		delete(context, table, "_id NOT IN (SELECT _id FROM " + table + " ORDER BY _id DESC LIMIT ?)",
				new String[] { String.valueOf(HISTORY_MAX - 1) });
	}
}

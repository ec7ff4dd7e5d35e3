package com.example.tools;

import com.example.info.BusServicePic;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The charter page's pictures. getInstance() is null until they have loaded; a call while there
 * is none starts the download (again, after a failure) on a background thread.
 */
public class BusPicList {
	private static BusPicList instance;
	private static boolean loading;
	private List<BusServicePic> picList;

	private BusPicList(List<BusServicePic> picList) {
		this.picList = picList;
	}

	public static synchronized BusPicList getInstance() {
		if (instance == null && !loading) {
			loading = true;
			new Thread(new Runnable() {
				public void run() {
					List<BusServicePic> list = load(LocalUrl.getBusPicListUrl());
					loadDone(list == null ? null : new BusPicList(list));
				}
			}).start();
		}
		return instance;
	}

	/** The list of charter pictures or types at url, or null when it can't be had. */
	static List<BusServicePic> load(String url) {
		try {
			return new Gson().fromJson(HttpHelper.getServerGetResult(url), new TypeToken<List<BusServicePic>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static synchronized void loadDone(BusPicList loaded) {
		instance = loaded;
		loading = false;
	}

	public List<BusServicePic> getPicList() {
		return picList;
	}
}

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
					String json = HttpHelper.getServerGetResult(LocalUrl.getBusPicListUrl());
					BusPicList loaded = null;
					try {
						List<BusServicePic> list = new Gson().fromJson(json, new TypeToken<List<BusServicePic>>() {
						}.getType());
						if (list != null) {
							loaded = new BusPicList(list);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					loadDone(loaded);
				}
			}).start();
		}
		return instance;
	}

	private static synchronized void loadDone(BusPicList loaded) {
		instance = loaded;
		loading = false;
	}

	public List<BusServicePic> getPicList() {
		return picList;
	}
}

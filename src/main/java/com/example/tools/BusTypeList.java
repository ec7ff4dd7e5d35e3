package com.example.tools;

import com.example.info.BusServicePic;

import java.util.List;

/**
 * The charter bus types. getInstance() is null until they have loaded; a call while there
 * is none starts the download (again, after a failure) on a background thread.
 */
public class BusTypeList {
	private static BusTypeList instance;
	private static boolean loading;
	private List<BusServicePic> busTypeList;

	private BusTypeList(List<BusServicePic> busTypeList) {
		this.busTypeList = busTypeList;
	}

	public static synchronized BusTypeList getInstance() {
		if (instance == null && !loading) {
			loading = true;
			new Thread(new Runnable() {
				public void run() {
					List<BusServicePic> list = BusPicList.load(LocalUrl.getBusTypeListUrl());
					loadDone(list == null ? null : new BusTypeList(list));
				}
			}).start();
		}
		return instance;
	}

	private static synchronized void loadDone(BusTypeList loaded) {
		instance = loaded;
		loading = false;
	}

	public List<BusServicePic> getBusTypeList() {
		return busTypeList;
	}
}

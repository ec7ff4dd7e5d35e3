package com.zxing.view;

/**
 * One cell of the index grid: icon, title and key.
 */
public class GridMenu {
	private int icon;
	private String title;
	private String key;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}

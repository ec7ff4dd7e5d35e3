package com.example.info;

/**
 * One entry of the left menu (MenuAdapter): key = module number, name, icons, and whether it is
 * the current module.
 */
public class MenuInfo {
	private int key;
	private String name;
	private boolean select;
	private int iconRes;
	private int selectIconRes;

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public int getSelectIconRes() {
		return selectIconRes;
	}

	public void setSelectIconRes(int selectIconRes) {
		this.selectIconRes = selectIconRes;
	}
}

package com.example.info;

/**
 * One row of "HistoryDC", a searched start and end. Columns: name = BPoiName, key2 = BPoiPosition,
 * key3 = BMemo, key5 = EPoiName, key7 = EPoiPosition, key8 = EMemo. Positions are "lng,lat".
 */
public class HistoryDirection {
	private String BPoiName;
	private String BPoiPosition;
	private String BMemo;
	private String EPoiName;
	private String EPoiPosition;
	private String EMemo;

	public String getBPoiName() {
		return BPoiName;
	}

	public void setBPoiName(String bPoiName) {
		BPoiName = bPoiName;
	}

	public String getBPoiPosition() {
		return BPoiPosition;
	}

	public void setBPoiPosition(String bPoiPosition) {
		BPoiPosition = bPoiPosition;
	}

	public String getBMemo() {
		return BMemo;
	}

	public void setBMemo(String bMemo) {
		BMemo = bMemo;
	}

	public String getEPoiName() {
		return EPoiName;
	}

	public void setEPoiName(String ePoiName) {
		EPoiName = ePoiName;
	}

	public String getEPoiPosition() {
		return EPoiPosition;
	}

	public void setEPoiPosition(String ePoiPosition) {
		EPoiPosition = ePoiPosition;
	}

	public String getEMemo() {
		return EMemo;
	}

	public void setEMemo(String eMemo) {
		EMemo = eMemo;
	}
}

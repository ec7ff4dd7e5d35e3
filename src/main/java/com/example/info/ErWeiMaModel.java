/*
 * Plain value holder for two strings with matching getters and setters; nothing is validated, so
 * either value stays null until set.
 */
package com.example.info;

public class ErWeiMaModel {
	private String DownloadTwoDimensionCode;
	private String WeChatTwoDimensionCode;

	public String getDownloadTwoDimensionCode() {
		return DownloadTwoDimensionCode;
	}

	public void setDownloadTwoDimensionCode(String downloadTwoDimensionCode) {
		DownloadTwoDimensionCode = downloadTwoDimensionCode;
	}

	public String getWeChatTwoDimensionCode() {
		return WeChatTwoDimensionCode;
	}

	public void setWeChatTwoDimensionCode(String weChatTwoDimensionCode) {
		WeChatTwoDimensionCode = weChatTwoDimensionCode;
	}

}

package com.example.info;

/**
 * One banner image (splash ad or slide). The field name matches the JSON key.
 */
public class BannerInfo {
	private String Bannerurl;

	public String getBannerurl() {
		return Bannerurl;
	}

}

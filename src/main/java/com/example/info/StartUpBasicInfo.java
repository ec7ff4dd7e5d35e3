/*
 * Groups three startup lists, one of NewsInfo and two of BannerInfo, each starting as an empty
 * ArrayList, so getters return an empty list rather than null unless a setter stores null. Getters
 * hand out the live list, so a caller's changes alter this object.
 */
package com.example.info;

import java.util.ArrayList;
import java.util.List;

public class StartUpBasicInfo {
	private List<NewsInfo> HeadLine = new ArrayList<NewsInfo>();
	private List<BannerInfo> LoginPic = new ArrayList<BannerInfo>();
	private List<BannerInfo> SlideShow = new ArrayList<BannerInfo>();

	public List<NewsInfo> getHeadLine() {
		return HeadLine;
	}

	public void setHeadLine(List<NewsInfo> headLine) {
		HeadLine = headLine;
	}

	public List<BannerInfo> getLoginPic() {
		return LoginPic;
	}

	public void setLoginPic(List<BannerInfo> loginPic) {
		LoginPic = loginPic;
	}

	public List<BannerInfo> getSlideShow() {
		return SlideShow;
	}

	public void setSlideShow(List<BannerInfo> slideShow) {
		SlideShow = slideShow;
	}

}

package com.example.tools;

/**
 * Display texts.
 */
public class SystemUtil {

	/**
	 * The fare line of a route: "票价：1元", or "票价：暂无" when the price is empty.
	 */
	public static String getPriceText(String price) {
		if ("".equals(price)) {
			return "票价：暂无";
		}
		return "票价：" + price;
	}
}

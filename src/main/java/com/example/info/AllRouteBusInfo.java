package com.example.info;

import java.util.List;

/**
 * The buses at each station of one route direction. IsEnd is "1" once the day's service is over.
 */
public class AllRouteBusInfo {
	private String IsEnd;
	private List<RouteBusInfo> RStaRealTInfoList;

	public String getIsEnd() {
		return IsEnd;
	}

	public List<RouteBusInfo> getRStaRealTInfoList() {
		return RStaRealTInfoList;
	}

}

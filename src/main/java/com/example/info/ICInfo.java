/*
 * A data holder with getters only; the position is a nested Position object, not plain strings.
 */
package com.example.info;

/**
 * An IC-card top-up point.
 */
public class ICInfo {
	private String ICPosName;
	private String Address;
	private Position ICPosition;

	public String getICPosName() {
		return ICPosName;
	}

	public String getAddress() {
		return Address;
	}

	public Position getICPosition() {
		return ICPosition;
	}

}

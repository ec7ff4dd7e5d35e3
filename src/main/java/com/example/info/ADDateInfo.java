/*
 * Holds only getters, with no setters or constructor, so its values come from whatever
 * deserializes it, such as Java serialization through Serializable.
 */
package com.example.info;

import java.io.Serializable;

/**
 * One ad of a station. longitude and latitude are degrees times 100000, as strings.
 */
public class ADDateInfo implements Serializable {
	/**
	 * The fixed version id keeps serialized copies readable across compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 1L;
	private String adid;
	private String title;
	private String price;
	private String address;
	private String tel;
	private String imgurl;
	/**
	 * Both coordinates stay strings; a reader parses them and divides by 100000, e.g. "11910000"
	 * gives 119.1 degrees.
	 */
	private String longitude;
	private String latitude;

	public String getAdid() {
		return adid;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

}

package com.example.info;

/**
 * One charter bus type with its picture. The charter server's keys are lower case.
 */
public class BusServicePic {
	private String bustypeid;
	private String busvoltype;
	private String buslength;
	private String chairenum;
	private String facility;
	private String bustypepic;

	public String getBustypeid() {
		return bustypeid;
	}

	public String getBusvoltype() {
		return busvoltype;
	}

	public String getBuslength() {
		return buslength;
	}

	public String getChairenum() {
		return chairenum;
	}

	public String getFacility() {
		return facility;
	}

	public String getBustypepic() {
		return bustypepic;
	}

}

package com.example.info;

/**
 * The newest version. EditionExp is null when the asking version is already the newest.
 */
public class UpdateInfo {
	private String EditionExp;
	private String EditionNum;
	private String UrlStr;

	public String getEditionExp() {
		return EditionExp;
	}

	public String getEditionNum() {
		return EditionNum;
	}

	public String getUrlStr() {
		return UrlStr;
	}

}

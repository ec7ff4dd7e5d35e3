/*
 * Plain holder for two strings with getters and setters and no checks; a value that is never set
 * stays null.
 */
package com.example.info;

public class InstallBasicInfo {
	private String AboutUs;
	private String UserInstructions;

	public String getAboutUs() {
		return AboutUs;
	}

	public void setAboutUs(String aboutUs) {
		AboutUs = aboutUs;
	}

	public String getUserInstructions() {
		return UserInstructions;
	}

	public void setUserInstructions(String userInstructions) {
		UserInstructions = userInstructions;
	}

}

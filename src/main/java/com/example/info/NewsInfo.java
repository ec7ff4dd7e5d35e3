package com.example.info;

/**
 * A news item, notice or lost-and-found notice. Field names match the JSON keys; RealeaseTime is
 * "yyyy-MM-dd HH:mm:ss". The setters serve the rows read back from the database.
 */
public class NewsInfo {
	private String ID;
	private String Title;
	private String Content;
	private String ContentHtml;
	private String RealeaseTime;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getContentHtml() {
		return ContentHtml;
	}

	public void setContentHtml(String contentHtml) {
		ContentHtml = contentHtml;
	}

	public String getRealeaseTime() {
		return RealeaseTime;
	}

	public void setRealeaseTime(String realeaseTime) {
		RealeaseTime = realeaseTime;
	}

}

/*
 * Stores one exchange record in seven strings, and each accessor pair is bound to a field with a
 * different name: getValue1 and setValue1 use time, getImage and setImage use value1, and so on. A
 * value therefore comes back from the getter that matches its setter.
 */
package com.xr.snatch.bean;

public class ExchangeRecordBean {
	private String value1;
	private String value2;
	private String image;
	private String title;
	private String scord;
	private String time;
	private String state;
	
	public String getValue1() {
		return time;
	}
	public void setValue1(String time) {
		this.time = time;
	}
	public String getValue2() {
		return state;
	}
	public void setValue2(String state) {
		this.state = state;
	}
	public String getImage() {
		return value1;
	}
	public void setImage(String value1) {
		this.value1 = value1;
	}
	public String getTitle() {
		return value2;
	}
	public void setTitle(String value2) {
		this.value2 = value2;
	}
	public String getScord() {
		return image;
	}
	public void setScord(String image) {
		this.image = image;
	}
	public String getTime() {
		return title;
	}
	public void setTime(String title) {
		this.title = title;
	}
	public String getState() {
		return scord;
	}
	public void setState(String scord) {
		this.scord = scord;
	}
	@Override
	public String toString() {
		return "ExchangeRecodeBean [image=" + value1 + ", title=" + value2 + ", scord="
				+ image + ", time=" + title + ", state=" + scord + "]";
	}
	
	
	
}

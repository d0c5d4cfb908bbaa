package com.xr.snatch.entities;

/**
 * Event object carrying one message string, fixed once constructed.
 */
public class RobDetailEventType {
	private String mMsg;
	public RobDetailEventType(String mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public String getMsg() {
		return mMsg;
	}

}

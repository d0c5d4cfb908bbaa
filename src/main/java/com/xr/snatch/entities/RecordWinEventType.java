/*
 * Event object that carries one fixed string message.
 */
package com.xr.snatch.entities;

public class RecordWinEventType {
	private String mMsg;
	public RecordWinEventType(String mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public String getMsg() {
		return mMsg;
	}

}

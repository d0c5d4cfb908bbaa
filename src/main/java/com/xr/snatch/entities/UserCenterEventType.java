/*
 * Event object that carries one fixed string message.
 */
package com.xr.snatch.entities;

public class UserCenterEventType {
	private String mMsg;
	public UserCenterEventType(String mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public String getMsg() {
		return mMsg;
	}

}

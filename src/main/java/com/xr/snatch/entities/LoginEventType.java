/*
 * Event object that carries one fixed string message.
 */
package com.xr.snatch.entities;

public class LoginEventType {
	private String mMsg;
	public LoginEventType(String mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public String getMsg() {
		return mMsg;
	}

}

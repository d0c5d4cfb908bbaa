/*
 * Event object that carries one fixed string message.
 */
package com.xr.snatch.entities;

public class LoginEventType2 {
	private String mMsg;
	public LoginEventType2(String mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public String getMsg() {
		return mMsg;
	}

}

/*
 * Event object that carries one fixed string message.
 */
package com.xr.snatch.entities;

public class PayEventType {
	private String mMsg;
	public PayEventType(String mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public String getMsg() {
		return mMsg;
	}

}

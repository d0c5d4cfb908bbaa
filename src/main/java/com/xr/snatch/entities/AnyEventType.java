/*
 * Event object that carries one fixed string message.
 */
package com.xr.snatch.entities;

public class AnyEventType {
	private String mMsg;
	public AnyEventType(String mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public String getMsg() {
		return mMsg;
	}

}

/*
 * Event object that carries one fixed string message.
 */
package com.xr.snatch.entities;

public class ShopCartEventType {
	private String mMsg;
	public ShopCartEventType(String mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public String getMsg() {
		return mMsg;
	}

}

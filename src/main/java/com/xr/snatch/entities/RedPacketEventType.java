/*
 * Event holding a string message and an optional Intent, which stays null until setmIntent is
 * called afterward.
 */
package com.xr.snatch.entities;

import android.content.Intent;

public class RedPacketEventType {
	private String mMsg;
	private Intent mIntent;
	
	public RedPacketEventType(String mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public String getMsg() {
		return mMsg;
	}
	public Intent getmIntent() {
		return mIntent;
	}

	public void setmIntent(Intent mIntent) {
		this.mIntent = mIntent;
	}

}

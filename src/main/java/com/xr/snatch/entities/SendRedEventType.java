/*
 * Event holding a string message and an optional Intent, which stays null until setmIntent is
 * called afterward.
 */
package com.xr.snatch.entities;

import android.content.Intent;

public class SendRedEventType {
	private Intent mIntent;
	private String mMsg;
	
	public SendRedEventType(String mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public Intent getmIntent() {
		return mIntent;
	}
	public void setmIntent(Intent mIntent) {
		this.mIntent = mIntent;
	}
	public String getMsg() {
		return mMsg;
	}

}

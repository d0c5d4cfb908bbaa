package com.xr.snatch.entities;

import java.util.List;

public class AddressEventType {
	/**
	 * Raw, untyped List, so receivers must cast its elements.
	 */
	private List mMsg;
	public AddressEventType(List mMsg) {
		super();
		this.mMsg = mMsg;
	}

	public List getMsg() {
		return mMsg;
	}

}

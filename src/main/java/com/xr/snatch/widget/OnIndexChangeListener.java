/*
 * Single-method callback that reports a newly chosen index as an int.
 */
package com.xr.snatch.widget;

public interface OnIndexChangeListener {
	public void onIndexChanged(int index);
}

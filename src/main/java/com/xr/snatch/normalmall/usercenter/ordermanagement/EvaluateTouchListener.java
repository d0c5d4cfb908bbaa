/*
 * Sets the adapter's selectedPosition to this comment box's row when the finger lifts. Returning
 * false leaves the event unconsumed, so the view still handles the touch as usual.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.view.MotionEvent;
import android.view.View;

/**
 * 评论框触摸监听
 * */
class EvaluateTouchListener implements View.OnTouchListener {
	final GoodsEvaluateActivity.MyListAdapter adapter;
	private final int position;
	
	EvaluateTouchListener(GoodsEvaluateActivity.MyListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			adapter.selectedPosition = position;
		}
		return false;
	}
}

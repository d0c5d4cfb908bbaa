/*
 * After each edit, copies the comment text of one goods row into the activity's contents array at
 * that row's position. GoodsEvaluateSubmitListener sends the value as m_content.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 评论内容输入监听
 * */
class EvaluateTextWatcher implements TextWatcher {
	final GoodsEvaluateActivity.MyListAdapter adapter;
	private final int position;
	
	EvaluateTextWatcher(GoodsEvaluateActivity.MyListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		adapter.activity.contents[position] = s.toString();
	}
}

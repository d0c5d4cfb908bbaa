/*
 * Answers a tap on the cart's delete control by showing a "删除" toast on the fragment's activity;
 * it changes no cart data.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.view.View;

import com.xr.snatch.util.AppUtils;

class DeleteClickListener implements View.OnClickListener {

	final NMShoppingCartFragment.MyExpandListViewAdapter adapter;
	
	DeleteClickListener(NMShoppingCartFragment.MyExpandListViewAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.showToast(adapter.fragment.getActivity(), "删除");
	}
}

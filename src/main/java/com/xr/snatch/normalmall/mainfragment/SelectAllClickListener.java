/*
 * Toggles the cart's select-all state. It sets the checkbox and writes the opposite of
 * fragment.selectAll into every shop flag and every goods flag of cartData. It then flips
 * selectAll and refreshes the list.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.view.View;

import java.util.List;
import java.util.Map;

class SelectAllClickListener implements View.OnClickListener {

	final NMShoppingCartFragment fragment;
	
	SelectAllClickListener(NMShoppingCartFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.selectAll) {
			fragment.checkAll.setChecked(false);
	         for (int a = 0; a < fragment.cartData.size(); a++) {
	            ((Map) fragment.cartData.get(a)).put("shop", "false");
	            List list = (List) ((Map) fragment.cartData.get(a)).get("goods");
	            // Each goods flag is set in place, so the lists keep their length and stay in step
	            // with the cart rows; with two shops of 3 and 1 goods, four flags change.
	            for (int i=0; i<list.size(); i++) {
	            	((List) ((Map) fragment.cartData.get(a)).get("goods")).set(i, "false");
	            }
	         }
	         fragment.selectAll = false;
		} else {
			fragment.checkAll.setChecked(true);
	        for (int a = 0; a < fragment.cartData.size(); a++) {
	           ((Map) fragment.cartData.get(a)).put("shop", "true");
	           List list = (List) ((Map) fragment.cartData.get(a)).get("goods");

	           for ( int i = 0; i < list.size(); i++) {
	            ((List) ((Map) fragment.cartData.get(a)).get("goods")).set(i, "true");
	           }
	        }
	        fragment.selectAll = true;
		}
		fragment.adapter.notifyDataSetChanged();
	}
}

/*
 * Returning true marks each group click as handled, so tapping a shop header does not expand or
 * collapse it in the list.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.view.View;
import android.widget.ExpandableListView;

class ShoppingCartGroupClickListener implements ExpandableListView.OnGroupClickListener {
	
	final NMShoppingCartFragment fragment;
	
	ShoppingCartGroupClickListener(NMShoppingCartFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}

/*
 * Merges a page of cart shops into the cart fragment and keeps the selection flags in cartData
 * aligned with shopList. After each message it ends any pull-to-refresh and shows the main view.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.xr.snatch.server.XRHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ShoppingCartHandler extends XRHandler {

	final NMShoppingCartFragment fragment;
	
	ShoppingCartHandler(NMShoppingCartFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if (fragment.scrollView.isRefreshing()) {
			fragment.scrollView.onRefreshComplete();
		}
		
		/** 显示主界面 */
		fragment.showMainView();
		
		switch (msg.what) {
        case 17:
        	// Page 1 replaces shopList and later pages append to it, following the page the
        	// refresh listener set before the request.
        	if (fragment.page > 1) {
        		fragment.shopList.addAll((List) resultMap.get("m_myshopcartlist"));
        	} else {
                fragment.shopList = (List) resultMap.get("m_myshopcartlist");
        	}
            // One selection flag per shop and per goods, in step with shopList; a new shop starts selected.
            if (fragment.page <= 1) {
            	fragment.cartData.clear();
            }
            // Starting at cartData.size() adds flags only for new shops: with 3 shops already
            // flagged and 2 appended, i runs over 3 and 4. nCopies is wrapped in an ArrayList
            // because ChildCheckClickListener and SelectAllClickListener call set on it.
            for (int i = fragment.cartData.size(); i < fragment.shopList.size(); i++) {
            	Map shopMap = new HashMap();
            	shopMap.put("shop", "true");
            	shopMap.put("goods", new ArrayList(Collections.nCopies(((List) ((Map) fragment.shopList.get(i)).get("m_cartlist")).size(), "true")));
            	fragment.cartData.add(shopMap);
            }
            Log.i("YIREN", "___parentList: " + fragment.shopList.toString());
            fragment.adapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
	}
}

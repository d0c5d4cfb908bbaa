/*
 * Toggles one goods checkbox in the shopping cart, then recomputes the shop flag and the
 * select-all checkbox. It works from the string flags "true"/"false" in fragment.cartData, where
 * each entry holds a "shop" flag and a "goods" list in step with the cart rows. It ends by
 * refreshing the fragment's list adapter.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.view.View;

import java.util.List;
import java.util.Map;

class ChildCheckClickListener implements View.OnClickListener {
	
	final NMShoppingCartFragment.MyExpandListViewAdapter adapter;
	private final int groupPosition;
	private final int childPosition;
	private final NMShoppingCartFragment.GoodsHolder holder;
	
	ChildCheckClickListener(NMShoppingCartFragment.MyExpandListViewAdapter adapter, final int groupPosition, final int childPosition, final NMShoppingCartFragment.GoodsHolder holder) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
        List list = (List) ((Map) adapter.fragment.cartData.get(groupPosition)).get("goods");
        
    	// Unchecking any goods clears its shop's flag and the select-all state at once. Checking
    	// one marks the shop only further down, and only if all its goods are then checked.
    	if(((String)list.get(childPosition)).equals("false")){
           holder.checkBox.setChecked(true);
           ((List) ((Map) adapter.fragment.cartData.get(groupPosition)).get("goods")).set(childPosition,"true");
        } else {
           holder.checkBox.setChecked(false);
           ((List) ((Map) adapter.fragment.cartData.get(groupPosition)).get("goods")).set(childPosition,"false");
           ((Map) adapter.fragment.cartData.get(groupPosition)).put("shop", "false");
           adapter.fragment.selectAll = false;
           adapter.fragment.checkAll.setChecked(false);
        }
       
        int itemCount = 0;
        // Counts leading "true" flags and stops at the first other one, so the count equals the
        // size only when every flag is "true". For ["true","true"] it is 2 and the shop is marked;
        // for ["true","false","true"] it is 1.
        for ( int i = 0; i < list.size() && ((String)list.get(i)).equals("true"); i++ )
        {
            itemCount++;
        }
        if ( itemCount == list.size() ) {
        	((Map) adapter.fragment.cartData.get(groupPosition)).put("shop", "true");
        }
       
        //判断  全选的按钮
        int itemCount1 = 1;
        // itemCount1 starts at 1 and drops to 0 as soon as any shop's flag is "false" or the
        // clicked shop's goods list holds a "false"; only a 1 turns select-all on.
        for (int a = 0; a < adapter.fragment.cartData.size(); a++) {
           if (((Map) adapter.fragment.cartData.get(a)).get("shop").equals("false")) {
        	   itemCount1 = 0;
              break;
           } else {
              for ( int i = 0; i < list.size(); i++) {
                 if(((String)list.get(i)).equals("false")) {
                	 itemCount1 = 0;
                    break;
                 }
              }
           }
        }
        if (itemCount1 != 0) {
        	adapter.fragment.selectAll = true;
        	adapter.fragment.checkAll.setChecked(true);
        } else {
        	adapter.fragment.selectAll = false;
        	adapter.fragment.checkAll.setChecked(false);
        }
        
        System.out.println(adapter.fragment.cartData.toString());
        adapter.fragment.adapter.notifyDataSetChanged();
	}
}

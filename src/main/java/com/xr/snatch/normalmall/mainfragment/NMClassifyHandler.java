/*
 * Handles server replies for the classify fragment by message code. Code 17 fills the category
 * names and ids and builds the tabs, 19 opens a keyword search, and 18 and 20 toast the server's
 * error text.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.xr.snatch.normalmall.goodsclassify.search.SearchNMGoodsActivity;
import com.xr.snatch.normalmall.goodsclassify.search.SearchTourGoodslActivity;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;

import java.util.List;
import java.util.Map;

class NMClassifyHandler extends XRHandler {

	final NMClassifyFragment fragment;
	
	NMClassifyHandler(NMClassifyFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Runs first, before any case reads the inherited resultMap.
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 17:
			/** 商品分类表 */
			fragment.tabList = (List)resultMap.get("MARTCLASSIFY");
			// Names and ids are appended in the same order, so categoryNames.get(i) and
			// classIds.get(i) describe the same category.
			for (Map map : (List<Map>) fragment.tabList) {
				fragment.categoryNames.add(String.valueOf(map.get("m_classifyname")));
				fragment.classIds.add(String.valueOf(map.get("m_classifyid")));
			}
			fragment.buildTabs();
			break;
		case 18:
			String errorMsg = (String) resultMap.get("ERRORDESTRIPTION");
			AppUtils.showToast(fragment.context, errorMsg);
			break;
		case 19:
			String tour = (String)resultMap.get("m_flag");
			// An "m_flag" of "1" selects the normal mall search; any other value selects the tour
			// goods search, and both are given the fragment's keyword.
			if (tour.equals("1")) {
				/** 跳转常规商城 */
				Intent intent = new Intent(fragment.context, SearchNMGoodsActivity.class);
				intent.putExtra("WHAT", fragment.keyword);
				fragment.startActivity(intent);
			} else {
				/** 旅游商品 */
				Intent it = new Intent(fragment.context, SearchTourGoodslActivity.class);
				it.putExtra("WHAT", fragment.keyword);
				fragment.startActivity(it);
			}
			break;
		case 20:
			String erromsg = (String)resultMap.get("ERRORDESTRIPTION");
			AppUtils.showToast(fragment.context, erromsg);
			break;
		default:
			break;
		}
	}
}

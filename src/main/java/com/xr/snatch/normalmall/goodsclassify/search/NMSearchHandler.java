/*
 * Applies the search activity's server reply to its shared fields. On code 17 it builds a
 * GoodsBean from each returned map and either replaces goodsList (page 1) or appends to it, then
 * refreshes the adapter. On code 18 it shows the error text and steps pageIndex back. Both codes
 * first show the main view and end any pull refresh.
 */
package com.xr.snatch.normalmall.goodsclassify.search;

import android.content.Context;
import android.os.Message;

import com.xr.snatch.bean.GoodsBean;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class NMSearchHandler extends XRHandler {

	final SearchNMGoodsActivity activity;

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		/**
		 * *************** 当handler接收到消息时就被自动调用 ***************
		 * **************************
		 */
		activity.showMainView();

		// Done before the switch so the pull ends on success and on error alike.
		if (activity.gridView.isRefreshing()) {
			activity.gridView.onRefreshComplete();
		}

		switch (msg.what) {

		case 17:

			// 得到返回的Key值对象
			activity.resultList = (List) resultMap.get("CLASSIFYGOODSINFO");

			// 第一页时重新建立列表
			if (activity.pageIndex == 1) {
				activity.goodsList = new ArrayList();
			}

			for (Map body : (List<Map>) activity.resultList) {

				GoodsBean goods = new GoodsBean();
				goods.setmId((String) body.get("m_goodsid"));
				goods.setmImage((String) body.get("m_picturelist"));
				goods.setmTitle((String) body.get("m_title"));
				goods.setmPrice((String) body.get("m_price"));
				goods.setmOlderprice((String) body.get("m_original"));
				activity.goodsList.add(goods);
			}
			activity.adapter.notifyDataSetChanged();
			break;

		case 18:
			String error = (String) resultMap.get("ERRORDESTRIPTION");

			AppUtils.showToast(mContext, error);
			// Page 1 is never lowered, so pageIndex stays at least 1; a failed page 3 leaves it at
			// 2.
			if (activity.pageIndex > 1) {
				activity.pageIndex--;
			}
			break;

		}
	}

	NMSearchHandler(SearchNMGoodsActivity act,Context context) {
		super(context);
		activity = act;
	}

}

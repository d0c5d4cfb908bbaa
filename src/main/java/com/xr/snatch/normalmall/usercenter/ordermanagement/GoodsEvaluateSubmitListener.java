/*
 * Builds and sends the PUBLISH-COMMENT request when the submit button is pressed. Credentials,
 * order number and shop id go into the activity's shared params map. An m_goodsinfo list is added
 * with one entry per goods id, pairing index i of goodsIds with contents[i] and ratings[i] as the
 * row listeners filled them.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交评论对话框提交键点击事件监听
 * */
class GoodsEvaluateSubmitListener implements DialogInterface.OnClickListener {
	final GoodsEvaluateActivity activity;
	
	GoodsEvaluateSubmitListener(GoodsEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		List<Map<String, String>> commentInfo = new ArrayList<Map<String, String>>();
		activity.params.put("JUDGEMETHOD", "PUBLISH-COMMENT");
		activity.params.put("m_name", (String) activity.accessToken.get("m_userid"));
		activity.params.put("m_session", (String) activity.accessToken.get("m_session"));
		activity.params.put("m_orderno", activity.orderNo);
		activity.params.put("m_shopid", activity.shopId);
		// contents and ratings must be at least as long as goodsIds. With two goods ids, the list
		// gets two maps, each with its own text and star count.
		for (int i = 0; i < activity.goodsIds.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("m_goodsid", (String) activity.goodsIds.get(i));
			map.put("m_content", activity.contents[i]);
			map.put("m_starnum", activity.ratings[i]);
			commentInfo.add(map);
		}
		activity.params.put("m_goodsinfo", commentInfo);
		activity.helper.showProgress("提交中...");
		activity.serverDao.ServerRequestCallback(activity.params, activity.requestListener);
		activity.submitDialog.dismiss();
	}

}

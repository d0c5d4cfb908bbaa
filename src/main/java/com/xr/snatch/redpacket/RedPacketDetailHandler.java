/*
 * Main-thread handler for RedPacketDetailActivity that acts on codes posted by its request
 * listeners: 273 shows the claimed amount, 274 shows the error text and 279 applies share info.
 */
package com.xr.snatch.redpacket;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xr.snatch.entities.RedPacketEventType;

import de.greenrobot.event.EventBus;

import java.util.Map;

class RedPacketDetailHandler extends Handler {

	final RedPacketDetailActivity activity;


	RedPacketDetailHandler(RedPacketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// This is assigned before the switch for every message, so shareInfo holds the latest
		// reply from whichever request sent it. A 280 or an unknown code changes only this field.
		activity.shareInfo = (Map) msg.obj;
		switch(msg.what){
			case 273://成功反馈
				activity.countText.setText("领取" + activity.price + "宝币红包");
				activity.happyLayout.setVisibility(View.VISIBLE);
				// 红包列表从第 1 页重新加载
				EventBus.getDefault().post(new RedPacketEventType("OK"));
				break;
			case 274://错误反馈
				String text = (String) activity.shareInfo.get("ERRORDESTRIPTION");
				activity.sadText.setText(text);
				activity.sadLayout.setVisibility(View.VISIBLE);
				break;
			case 279:
				activity.applyShareInfo();
				break;
			default:
				break;
		}
	}
}

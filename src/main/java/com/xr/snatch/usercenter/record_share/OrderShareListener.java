/*
 * Maps a ServerDao reply onto the activity: an ERRORCODE of "0000" becomes what 0x111 and anything
 * else becomes 0x112. The whole reply map is sent as obj to the activity's handler for
 * onHandleMessage to read.
 */
package com.xr.snatch.usercenter.record_share;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class OrderShareListener implements ServerDao.RequestListener
{
	final OrderShareActivity activity;

	OrderShareListener(OrderShareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void requestListener(Map response)
	{
		activity.message = new Message();
		if (response.get("ERRORCODE").equals("0000"))
		{
			activity.message.what = 0x111;
		}
		else
		{
			activity.message.what = 0x112;
		}
		activity.message.obj = response;
		activity.handler.sendMessage(activity.message);
	}
}

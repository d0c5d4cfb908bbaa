/*
 * Click handler for one row of the win list fragment. It keeps the row's order and goods fields
 * and, when clicked, opens the win detail screen with them as string extras, taking the context
 * from the adapter's fragment and starting the activity through that fragment.
 */
package com.xr.snatch.usercenter.record_win;

import android.content.Intent;
import android.view.View;

class WinLotteryItemClickListener implements View.OnClickListener {

	/**
	 * Gives access to the owning fragment through its fragment field.
	 */
	final WinLotteryFragment.LotteryAdapter holder;
	private final String orderNo;
	private final String image;
	private final String title;
	private final String lotteryNo;
	private final String lotteryTime;
	private final String startTime;
	private final String goodsId;
	private final String period;
	
	WinLotteryItemClickListener(WinLotteryFragment.LotteryAdapter holder, 
			String orderNo, String image, String title,
			String lotteryNo, String lotteryTime, String startTime,
			String goodsId, String period){
		this.holder = holder;
		this.orderNo = orderNo;
		this.image = image;
		this.title = title;
		this.lotteryNo = lotteryNo;
		this.lotteryTime = lotteryTime;
		this.startTime = startTime;
		this.goodsId = goodsId;
		this.period = period;
	}
	
	@Override
	public void onClick(View v) {
		//跳转至详情页面
		Intent intent = new Intent(holder.fragment.context, WinDetailActivity.class);
		// The receiving screen has to read the values back under these same keys.
		intent.putExtra("ONO", orderNo);
		intent.putExtra("GIMAGE", image);
		intent.putExtra("GTITLE", title);
		intent.putExtra("LNO", lotteryNo);
		intent.putExtra("LTTIME",lotteryTime);
		intent.putExtra("STIME",startTime);
		intent.putExtra("GOODSID",goodsId);
		intent.putExtra("PERIOD",period);
		holder.fragment.startActivity(intent);
		
	}

}

/*
 * Receives share results from the ShareSDK platform for a RobDetailActivity click handler; the
 * completion, error and cancel callbacks all return without acting on the platform, action or
 * result.
 */
package com.xr.snatch.mall;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class RobDetailShareListener implements PlatformActionListener {
	final RobDetailActivity.ClickHandler holder;
	
	RobDetailShareListener(RobDetailActivity.ClickHandler clickHandler){
	   holder = clickHandler;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		
	}

	@Override
	public void onComplete(Platform platform, int action,
    HashMap<String, Object> res) {
	
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {

	}
}

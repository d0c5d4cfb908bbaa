/*
 * Callback contract for NMServerDao: each reply arrives with its JUDGEMETHOD key and one of the
 * three state codes below.
 */
package com.xr.snatch.server;

import java.util.Map;

public interface IServerDaoRequestListener {
	/**
	 * 成功状态
	 * */
	public final static int STATE_SUCCESS = 0;
	/**
	 * 错误状态
	 * */
	public final static int STATE_FAIL = 1;
	/**
	 * 网络未连接
	 * */
	public final static int STATE_NOT_CONNECTED = 2;

	public void serverDaoRequestListener(Map result, String key, int State);
}

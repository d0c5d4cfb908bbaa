/*
 * Makes one Hessian call per request on a new background thread and reports through
 * IServerDaoRequestListener with a state code. The code is 0 after a reply, 1 after a failed call
 * or proxy setup error, and 2 when no network is available. ServerRequestCallback builds the proxy
 * against ServerDao.serverUrl, then netLink makes the call and reports. The listener runs on the
 * worker thread, so UI work must be posted to a Handler, as ServerDaoRequestListener does.
 */
package com.xr.snatch.server;

import android.content.Context;

import com.caucho.hessian.client.HessianProxyFactory;
import com.xr.snatch.util.AppUtils;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

public class NMServerDao {

	/**
	 * netLink checks this before the call and again after it, so setting it from another thread
	 * suppresses the callback only if it is set before the report step.
	 */
	public volatile boolean exit = false;
	Context context;

	public NMServerDao(Context context) {
		this.context = context;
		this.exit = false;
	}

	/**
	 * 休眠指定毫秒
	 * */
	private void PauseSleep(int mtime) {
		try {
			Thread.sleep(mtime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	final void netLink(UserLogAPI api, Map params,
			IServerDaoRequestListener iNetLinkHandler) {
		boolean flag = true;
		Map result = new HashMap();
		//判断网络是否可用
		if (AppUtils.isNetworkAvailable(context)) {
			// 默认尝试链接网络次数
			final int COUNTER_DEFAULT = 1;
			int counter = 0;
			int errors = 0;
			// With COUNTER_DEFAULT at 1 the loop runs once. On success flag becomes false. On an
			// exception errors becomes 1, the thread sleeps 500 ms, and continue ends the loop
			// with flag still true.
			while (flag && (COUNTER_DEFAULT > counter)) {
				if (exit) {
					return;
				}
				counter++;
				try {
					result = api.invokeService(params);
				} catch (Exception e) {
					e.printStackTrace();
					errors++;
					if (errors <= COUNTER_DEFAULT) {
						PauseSleep(500);
						continue;
					} else {
						break;
					}
				}
				flag = false;
				break;
			}
			if (exit) {
				return;
			}
			// A null reply becomes an empty map so the success path can still add
			// ACCESS_DATA_STATE.
			if (result == null) {
				result = new HashMap();
			}
			if (!flag) {
				// 成功
				result.put("ACCESS_DATA_STATE", 0);
				iNetLinkHandler.serverDaoRequestListener(result, (String) params.get("JUDGEMETHOD"), 0);
			} else {
				// 错误
				result = new HashMap();
				result.put("ACCESS_DATA_STATE", 1);
				result.put("ERRORDESTRIPTION", "网络异常,请检查网络~");
				result.put("ERRORCODE", "0001");
				iNetLinkHandler.serverDaoRequestListener(result, (String) params.get("JUDGEMETHOD"), 1);
			}
		} else {
			if (!exit) {
				// 网络未连接
				result = new HashMap();
				result.put("ACCESS_DATA_STATE", 2);
				result.put("ERRORDESTRIPTION", params.get("JUDGEMETHOD") + ":网络未连接，请连接~");
				result.put("ERRORCODE", "0002");
				iNetLinkHandler.serverDaoRequestListener(result, (String) params.get("JUDGEMETHOD"), 2);
			}
		}
	}

	/**
	 * 接口请求
	 * 
	 * @param params
	 *            参数
	 * @param iNetLinkHandler
	 *            监听
	 * */
	public void ServerRequestCallback(
			final Map params, final IServerDaoRequestListener iNetLinkHandler) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HessianProxyFactory factory = new HessianProxyFactory();
				try {
					factory.setHessian2Reply(false);
					factory.setReadTimeout(5000L); // time ,单位 毫秒
					UserLogAPI api = (UserLogAPI) factory
							.create(UserLogAPI.class, ServerDao.serverUrl,
									context.getClassLoader());
					netLink(api, params, iNetLinkHandler);
				} catch (MalformedURLException e) {
					Map result = new HashMap();
					result.put("ACCESS_DATA_STATE", 1);
					result.put("ERRORCODE", "C0004");
					result.put("ERRORDESTRIPTION", params.get("JUDGEMETHOD") + ":" + e.toString());
					iNetLinkHandler.serverDaoRequestListener(result,
							(String) params.get("JUDGEMETHOD"), 1);
					e.printStackTrace();
				} catch (Exception e) {
					Map result = new HashMap();
					result.put("ACCESS_DATA_STATE", 1);
					result.put("ERRORCODE", "C0003");
					result.put("ERRORDESTRIPTION", (params.get("JUDGEMETHOD") + ":" + e.toString()));
					iNetLinkHandler.serverDaoRequestListener(result,
							(String) params.get("JUDGEMETHOD"), 1);
					e.printStackTrace();
				}
			}
		}).start();
	}
}

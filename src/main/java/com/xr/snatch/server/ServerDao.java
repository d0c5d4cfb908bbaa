/*
 * Runs the same single-attempt Hessian flow as NMServerDao, but reports through its own
 * RequestListener with only the reply map, which carries the request's JUDGEMETHOD and an
 * ACCESS_DATA_STATE. serverUrl is also used by NMServerDao and is read from the snatch.server.url
 * system property when the class initialises. timeOut is read when the worker thread runs, so
 * setHessianTimeOut must be called before ServerRequestCallback.
 */
package com.xr.snatch.server;

import android.content.Context;

import com.caucho.hessian.client.HessianProxyFactory;
import com.xr.snatch.util.AppUtils;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

public class ServerDao {

	/** 服务器地址，系统属性 snatch.server.url 可改 */
	public static String serverUrl = System.getProperty("snatch.server.url", "http://service.example/rpc/Server");

	private float density;
	private boolean shown = true;
	public volatile boolean exit = false;
	Context context;

	public ServerDao() {
	}

	public ServerDao(Context context) {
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

	/**
	 * Value in milliseconds passed to the Hessian read timeout; it defaults to 5000.
	 */
	int timeOut = 5000;

	public void setHessianTimeOut(int mTimeOut) {
		this.timeOut = mTimeOut;
	}

	final void netLink(UserLogAPI api, Map params,
			RequestListener RequestListener) {
		boolean flag = true;
		Map result = new HashMap();
		// 判断网络是否可用
		if (AppUtils.isNetworkAvailable(context)) {
			// 默认尝试链接网络次数
			final int COUNTER_DEFAULT = 1;
			int counter = 0;
			int errors = 0;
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
			if (result == null) {
				result = new HashMap();
			}
			// Copied into every reply so listeners such as ShareUrlInfoListener can tell which
			// request a reply answers.
			result.put("JUDGEMETHOD", params.get("JUDGEMETHOD"));
			if (!flag) {
				result.put("ACCESS_DATA_STATE", 0);
				result.put("JUDGEMETHOD", params.get("JUDGEMETHOD"));
				RequestListener.requestListener(result);
			} else {
				result = new HashMap();
				result.put("JUDGEMETHOD", params.get("JUDGEMETHOD"));
				result.put("ACCESS_DATA_STATE", 1);
				result.put("ERRORDESTRIPTION", "网络异常,请检查网络~");
				RequestListener.requestListener(result);
			}
		} else {
			if (!exit) {
				// 错误
				result = new HashMap();
				result.put("JUDGEMETHOD", params.get("JUDGEMETHOD"));
				// No network is reported with state 0 but ERRORCODE "0002", so listeners must
				// check ERRORCODE rather than ACCESS_DATA_STATE to detect it.
				result.put("ACCESS_DATA_STATE", 0);
				result.put("ERRORCODE", "0002");
				result.put("ERRORDESTRIPTION", "网络连接异常");
				RequestListener.requestListener(result);
			}
		}

	}

	/**
	 * Called on the worker thread, so implementations in this program pass the map on to a
	 * Handler.
	 */
	public interface RequestListener {
		public void requestListener(Map result);
	}

	/**
	 * 接口请求
	 *
	 * @param params
	 *            参数
	 * @param RequestListener
	 *            监听
	 * */
	public void ServerRequestCallback(
			final Map params, final RequestListener RequestListener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HessianProxyFactory factory = new HessianProxyFactory();
				try {
					factory.setHessian2Reply(false);
					factory.setReadTimeout(timeOut); // time ,单位 毫秒
					UserLogAPI api = (UserLogAPI) factory
							.create(UserLogAPI.class, serverUrl,
									context.getClassLoader());
					netLink(api, params, RequestListener);
				} catch (MalformedURLException e) {
					Map result = new HashMap();
					result.put("JUDGEMETHOD", params.get("JUDGEMETHOD"));
					result.put("ACCESS_DATA_STATE", 1);
					RequestListener.requestListener(result);
					e.printStackTrace();
				} catch (Exception e) {
					Map result = new HashMap();
					result.put("JUDGEMETHOD", params.get("JUDGEMETHOD"));
					result.put("ACCESS_DATA_STATE", 1);
					RequestListener.requestListener(result);
					e.printStackTrace();
				}
			}
		}).start();
	}
}

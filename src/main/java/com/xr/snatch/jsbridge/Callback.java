/*
 * Returns a result from Java to the page by calling JSBridge.onFinish in the WebView with the port
 * string and the JSON text.
 */
package com.xr.snatch.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 把结果交回 JS：在主线程执行 JSBridge.onFinish(回调端口, 结果)。
 */
public class Callback {
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private final WebView webView;
	private final String port;

	public Callback(WebView webView, String port) {
		this.webView = webView;
		this.port = port;
	}

	public void apply(JSONObject jsonObject) {
		final String js = "javascript:JSBridge.onFinish('" + port + "', " + jsonObject + ");";
		// Posting to the main-looper handler lets apply be called from any thread, since
		// WebView.loadUrl has to run on the UI thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(js);
			}
		});
	}
}

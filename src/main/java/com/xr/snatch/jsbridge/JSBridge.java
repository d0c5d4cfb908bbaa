/*
 * Lets page scripts call Java. register records, under an exposed name, the public static methods
 * of a class whose parameters are exactly (WebView, JSONObject, Callback). callJava matches a
 * JSBridge URI against that table and invokes the method it finds. The URI's host selects the
 * class, its path the method and its query the JSON argument, and its port becomes the callback's
 * port string.
 */
package com.xr.snatch.jsbridge;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * JS桥：JS 用 prompt("JSBridge://注册名:回调端口/方法名?{json参数}") 调用 Java，
 * 找到注册类里的 public static 方法 (WebView, JSONObject, Callback) 并调用。
 */
public class JSBridge {
	private static final Map<String, Map<String, Method>> exposedMethods = new HashMap<String, Map<String, Method>>();

	public static void register(String exposedName, Class<? extends IBridge> clazz) {
		Map<String, Method> methods = new HashMap<String, Method>();
		for (Method method : clazz.getDeclaredMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())
					&& types.length == 3 && types[0] == WebView.class
					&& types[1] == JSONObject.class && types[2] == Callback.class) {
				methods.put(method.getName(), method);
			}
		}
		// Registering the same name again replaces its whole method table.
		exposedMethods.put(exposedName, methods);
	}

	public static String callJava(WebView webView, String uriString) {
		if (uriString == null || !uriString.startsWith("JSBridge")) {
			return null;
		}
		Uri uri = Uri.parse(uriString);
		Map<String, Method> methods = exposedMethods.get(uri.getHost());
		String path = uri.getPath();
		// All slashes are stripped, so the path /showToast looks up showToast. An unknown host or
		// method only logs and returns.
		Method method = methods == null || path == null ? null : methods.get(path.replace("/", ""));
		if (method == null) {
			Log.e("JSBridge", "no bridge method for " + uriString);
			return null;
		}
		try {
			String param = uri.getQuery();
			// An empty or missing query passes {}, and a missing port reaches the callback as -1.
			// Any failure while parsing or invoking is logged, not thrown.
			method.invoke(null, webView, new JSONObject(param == null || param.isEmpty() ? "{}" : param),
					new Callback(webView, String.valueOf(uri.getPort())));
		} catch (Exception e) {
			Log.e("JSBridge", "call " + uriString, e);
		}
		return null;
	}
}

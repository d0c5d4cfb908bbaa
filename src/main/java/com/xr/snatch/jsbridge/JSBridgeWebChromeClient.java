/*
 * Hands every JavaScript prompt() text to JSBridge.callJava and confirms the prompt with the
 * returned string, which becomes prompt()'s value; returning true suppresses the default dialog.
 */
package com.xr.snatch.jsbridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * js桥---WebChromeClient
 * 
 */
public class JSBridgeWebChromeClient extends WebChromeClient {

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		String _result = JSBridge.callJava(view, message);
		result.confirm(_result);
		return true;
	}
}

/*
 * Shows a web page loaded with the stored user id and session token when a token exists, and a
 * login prompt otherwise. refreshLoginState makes that choice; it runs on view creation and again
 * on every SendRedEventType posted to EventBus, which arrives on the main thread. The fragment
 * registers with EventBus in onCreateView and unregisters in onDestroy.
 */
package com.xr.snatch.mainfragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.xr.snatch.R;
import com.xr.snatch.entities.SendRedEventType;
import com.xr.snatch.jsbridge.BridgeImpl;
import com.xr.snatch.jsbridge.JSBridge;
import com.xr.snatch.jsbridge.JSBridgeWebChromeClient;
import com.xr.snatch.server.AccessTokenKeeper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

public class SendRedFragment extends Fragment {

	private WebView webView;
	private LinearLayout loginLayout;
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_sendred, null);
		webView=(WebView) rootView.findViewById(R.id.webview);
		loginLayout=(LinearLayout) rootView.findViewById(R.id.loginLinear);
		// The check prevents a second registration when onCreateView runs again for the same
		// instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		refreshLoginState();
		return rootView;
	}
	
	private void refreshLoginState() {
		Map params=AccessTokenKeeper.readAccessToken(getActivity());
		String uid = (String)params.get("m_userid");
		String token = (String)params.get("m_session");
		
		// A null or empty token shows the login layout; uid has no such check and is passed
		// through as read.
		if (token!=null && !token.isEmpty()) {
			webView.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			loadWebPage(uid, token);
		}else {
			webView.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
			// The login click listener is attached every time the prompt is shown.
			rootView.findViewById(R.id.tologin).setOnClickListener(new SendRedLoginClickListener(this));
		}
	}
	
	@Subscribe(threadMode=ThreadMode.MainThread)
	public void onEvent(SendRedEventType event){
		Log.i("INFO", "SendRedEventType:");
		refreshLoginState();
	}
	
	@JavascriptInterface @SuppressLint("SetJavaScriptEnabled") 
	private void loadWebPage(String uid,String token) {
		WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAppCacheEnabled(true);
		
		webView.requestFocus();
		
		webView.setWebChromeClient(new JSBridgeWebChromeClient());
		webView.setWebViewClient(new SendRedWebViewClient(this));
		
		// The stored user id and token travel as the userid and sessionA query parameters.
		String url_="http://www.shop.example/GetRedPackets_SHOPWEB/redpackage/appsendredpacket.html?orderid=0&type=1&flag=1&userid="+uid+"&sessionA="+token;
		webView.loadUrl(url_);
		
		// Registers BridgeImpl under the name "bridge" each time a page is loaded.
		JSBridge.register("bridge", BridgeImpl.class);
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}

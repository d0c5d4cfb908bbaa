/*
 * Screen that shows delivery tracking for one order in a web view. onCreate reads the order id
 * from the "ID" extra and sends an ORDER-NONAME request through NMServerDao. The request's
 * listener forwards the result to DeliveryInfoHandler as what 17 or 18. setupWebView then loads
 * the url field, so that field has to be assigned before it is called.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_deliveryinfo)
public class DeliveryInfoActivity extends Activity {

    @ViewInject(R.id.webview)
    private WebView webView;

    private Intent intent;
    private String orderId;
    private NMServerDao serverDao;
    private ServerDaoRequestListener requestListener;
    /**
     * Created at field initialisation, before onCreate runs, with this activity as both its
     * activity and its context.
     */
    private XRHandler handler = new DeliveryInfoHandler(this,this);

    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        intent = getIntent();
        orderId = intent.getStringExtra("ID");
        Map params = new HashMap();
        params.put("JUDGEMETHOD", "ORDER-NONAME");
        params.put("m_orderno", orderId);
        serverDao = new NMServerDao(this);
        // 17 and 18 are the message codes the handler receives for the two outcomes of this
        // request.
        requestListener = new ServerDaoRequestListener(handler, 17, 18);
        serverDao.ServerRequestCallback(params, requestListener);
    }

    final void setupWebView(){
        // The settings are applied before loadUrl, so the first page load already uses them.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new DeliveryInfoWebViewClient(this));
    }

    //返回键响应
    @OnClick(value = R.id.titlebar_left)
    private void back(View v){
        //直接返回
        finish();
    }
}

/*
 * Shows the common-questions page in the shared activity_service layout with its own title. Its
 * address is MoreMainActivity.pageHost followed by a fixed path, so changing snatch.page.host
 * changes where it loads from. ProblemWebViewClient keeps followed links inside the WebView, and
 * sv_back finishes the activity.
 */
package com.xr.snatch.usercenter.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;

@ContentView(R.layout.activity_service)
public class WebProblemActivity extends Activity {

    @ViewInject(R.id.sv_webview)
    private WebView webView;
    @ViewInject(R.id.title)
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initWebView();
    }

    private void initWebView() {
        // As on the help page, the path is appended directly to pageHost, and only the file name
        // differs.
        String url = MoreMainActivity.pageHost + "/AppServer/xieyi/answerpage.html";
        webView.loadUrl(url);
        titleView.setText("常见问题");
        webView.setWebViewClient(new ProblemWebViewClient(this));
    }

    @OnClick(R.id.sv_back)
    private void backOnClick(View v) {
        finish();
    }
}

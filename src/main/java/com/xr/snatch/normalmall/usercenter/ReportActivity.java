/*
 * Report screen for a shop order. It reads the saved user id and session from the access token,
 * takes the OrderBean passed in the launching Intent, and shows the shop title, shop id and user
 * id. The commit button only shows a toast and sends no request.
 */
package com.xr.snatch.normalmall.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.bean.OrderBean;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.LoadingDialog;

import java.util.Map;

@ContentView(R.layout.activity_report)
public class ReportActivity extends Activity {

    @ViewInject(R.id.shopname)
    TextView shopNameView;
    @ViewInject(R.id.shopid)
    TextView shopIdView;
    @ViewInject(R.id.uid)
    TextView uidView;
    @ViewInject(R.id.tel)
    TextView telView;
    @ViewInject(R.id.descp)
    TextView descView;
    private String userId;
    private String sessionId;

    // shop order
    private Intent intent;
    private OrderBean order;
    private NMServerDao serverDao;
    LoadingDialog loadingDialog;
    // handler
    private XRHandler handler = new ReportHandler(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
    }

    /**
     * The launching Intent must carry a Serializable OrderBean under "OB", and the access token
     * must already be saved, since both are used without null checks.
     */
    void initData() {
        Map userParams = AccessTokenKeeper.readAccessToken(getApplication());
        userId = (String) userParams.get("m_userid");
        sessionId = (String) userParams.get("m_session");
        serverDao = new NMServerDao(getApplication());
        loadingDialog = new LoadingDialog(this);
        intent = getIntent();
        order = (OrderBean) intent.getSerializableExtra("OB");
        shopNameView.setText(order.getShopTitle());
        shopIdView.setText(order.getShopid());
        uidView.setText(userId);
    }

    @OnClick(R.id.back)
    private void back(View view) {
        this.finish();
    }

    @OnClick(R.id.commit)
    private void commit(View view) {
        AppUtils.showToast(this, "暂未开放该功能~");
    }
}

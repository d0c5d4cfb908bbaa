/*
 * Opens a QQ chat with the shop through QqUtils, using the row's m_qq value. A null or empty value
 * shows a toast instead, so an empty number never reaches QqUtils.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.view.View;

import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.QqUtils;

import java.util.Map;

/**
 * 商家QQ点击事件监听
 * */
class ShopQqClickListener implements View.OnClickListener {
    final MyOrderDrawbackActivity.DrawbackAdapter listener;
    private final Map<String, String> data;

    ShopQqClickListener(MyOrderDrawbackActivity.DrawbackAdapter listener, Map<String, String> data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        String qq = data.get("m_qq");
        if (qq == null || qq.isEmpty())
            AppUtils.showToast(listener.activity, "暂无商家QQ");
        else
            QqUtils.openQqChat(qq, listener.activity);
    }
}

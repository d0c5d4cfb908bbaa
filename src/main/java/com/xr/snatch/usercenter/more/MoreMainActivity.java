/*
 * Settings screen that shows the app version, cache size and push state, and routes taps to the
 * info pages, the push toggle and cache clearing. onCreate binds the views, then refreshSettings
 * fills them, then setListeners attaches one shared MoreClickListener that dispatches on view id.
 * The push state is kept in the "pushflag" setting read through AccessTokenKeeper. Only "n" counts
 * as off. The static pageHost is the base from which the help and problem pages build their
 * addresses.
 */
package com.xr.snatch.usercenter.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.xr.snatch.R;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.CacheUtil;

import java.io.File;

public class MoreMainActivity extends Activity {
    /** 帮助、常见问题、声明页面所在的地址，系统属性 snatch.page.host 可改 */
    public static String pageHost = System.getProperty("snatch.page.host", "http://203.0.113.10");

    private RelativeLayout backLayout;//返回
    private LinearLayout versionLayout;//版本
    private LinearLayout aboutLayout;//关于我们
    private LinearLayout helpLayout;//帮助中心
    private LinearLayout serviceLayout;// 服务协议
    private LinearLayout secretLayout;// 隐私协议

    private LinearLayout problemLayout;// 常见问题
    private LinearLayout messageLayout;// 接收消息
    private ImageView pushSwitch;// 推送开关
    private LinearLayout remainLayout;// 缓存
    private TextView versionView;
    private TextView cacheSizeView;
    private File cacheFile;
    /**
     * The last value read from the pushflag setting. It is read again on each switch tap rather
     * than reused from onCreate.
     */
    private String pushFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        bindViews();
        // Must run after bindViews, because it writes into the bound views.
        refreshSettings();
        setListeners();
    }

    private void refreshSettings() {
        refreshCacheSize();
        // Puts "V" before the version name, so 1.2 is shown as V1.2.
        versionView.setText("V"+AppUtils.getVersionName(this));
        pushFlag = AccessTokenKeeper.readSetting(this,"pushflag");
        // A null setting counts as on. Only an explicit "n" shows the closed switch.
        if(pushFlag!=null && pushFlag.equals("n")){
            pushSwitch.setImageResource(R.drawable.switch_close);
        }else{
            pushSwitch.setImageResource(R.drawable.switch_open);
        }
    }

    private void bindViews() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        versionLayout = (LinearLayout) findViewById(R.id.version_layout);
        aboutLayout = (LinearLayout) findViewById(R.id.about_layout);
        helpLayout = (LinearLayout) findViewById(R.id.help_layout);
        serviceLayout = (LinearLayout) findViewById(R.id.service_layout);
        secretLayout = (LinearLayout) findViewById(R.id.secret_layout);
        problemLayout = (LinearLayout) findViewById(R.id.problem_layout);
        messageLayout = (LinearLayout) findViewById(R.id.message_layout);
        remainLayout = (LinearLayout) findViewById(R.id.remain_layout);
        pushSwitch = (ImageView) findViewById(R.id.push_switch);
        versionView = (TextView) findViewById(R.id.version);
        cacheSizeView = (TextView) findViewById(R.id.cache_size);
    }

    private void setListeners() {
        // One instance serves all nine views, and onClick tells them apart by id.
        MoreClickListener listener = new MoreClickListener();
        backLayout.setOnClickListener(listener);
        versionLayout.setOnClickListener(listener);
        aboutLayout.setOnClickListener(listener);
        helpLayout.setOnClickListener(listener);
        serviceLayout.setOnClickListener(listener);
        secretLayout.setOnClickListener(listener);
        problemLayout.setOnClickListener(listener);
        pushSwitch.setOnClickListener(listener);
        remainLayout.setOnClickListener(listener);
    }

    private class MoreClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // A new Intent is created on each tap and given a target only in the cases that
            // navigate.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.back:
                    MoreMainActivity.this.finish();
                    break;
                case R.id.about_layout:
                    intent.setClass(MoreMainActivity.this, WebAboutUsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.help_layout:
                    intent.setClass(MoreMainActivity.this, WebHelpActivity.class);
                    startActivity(intent);
                    break;
                case R.id.service_layout:
                    intent.setClass(MoreMainActivity.this, ServiceRoleActivity.class);
                    startActivity(intent);
                    break;
                case R.id.secret_layout:
                    // The privacy item only shows a toast and opens no page.
                    AppUtils.showToast(MoreMainActivity.this, "隐私协议");
                    break;
                case R.id.problem_layout:
                    intent.setClass(MoreMainActivity.this, WebProblemActivity.class);
                    startActivity(intent);
                    break;
                case R.id.push_switch:
                    // The stored setting, not the icon, decides the direction: "n" turns push on
                    // and anything else turns it off.
                    pushFlag = AccessTokenKeeper.readSetting(MoreMainActivity.this, "pushflag");
                    if(pushFlag!=null && pushFlag.equals("n")){
                        pushSwitch.setImageResource(R.drawable.switch_open);
                        // The icon, the stored flag and the JPush state change together, so the
                        // next tap reads the new value.
                        AccessTokenKeeper.writePushSetting(MoreMainActivity.this, "y");
                        JPushInterface.resumePush(MoreMainActivity.this);//开启推送
                    }else{
                        pushSwitch.setImageResource(R.drawable.switch_close);
                        AccessTokenKeeper.writePushSetting(MoreMainActivity.this, "n");
                        JPushInterface.stopPush(MoreMainActivity.this);//关闭推送
                    }
                    break;
                case R.id.remain_layout:
                    // The size is read again right after clearing so the label shows what is left.
                    CacheUtil.clearCache(MoreMainActivity.this);
                    refreshCacheSize();
                    break;
                // A tap on versionLayout lands here and does nothing.
                default:

            }

        }
    }

    /**
     * If CacheUtil.getCacheSize throws, the label shows the default "0.0" and the exception is
     * only printed.
     */
    private void refreshCacheSize() {
        String cacheSize = "0.0";
        try {
            cacheSize = CacheUtil.getCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cacheSizeView.setText(cacheSize);
    }
}

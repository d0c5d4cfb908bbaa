/*
 * Red packet result screen. During onCreate it sends the SNATCHTREATURE-ADDREDPOCKET request built
 * from the RRID, UID and USN extras, and right after it the SHAREURL-INFO request, both through
 * one ServerDao with their own listeners. applyShareInfo copies the share link and title out of
 * shareInfo, and the share button builds a OnekeyShare dialog from them. onDestroy sets the dao's
 * exit flag.
 */
package com.xr.snatch.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.FileUtils;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_redpacketdetail)
public class RedPacketDetailActivity extends Activity {
	@ViewInject(R.id.rd_happyLinear)
	LinearLayout happyLayout;
	@ViewInject(R.id.rd_sadLinear)
	LinearLayout sadLayout;
	@ViewInject(R.id.rd_count)
	TextView countText;
	@ViewInject(R.id.rd_sadtv)
	TextView sadText;
	@ViewInject(R.id.sharedLinear)
	private LinearLayout shareLayout;
	/**
	 * Read from the PRICE extra in initData.
	 */
	String price;
	private Intent intent;
	private Map redPacketParams;
	private Map shareParams;
	private ServerDao dao;
	private final String shareInfoAction = "SHAREURL-INFO";
	/**
	 * applyShareInfo reads m_urlinfo and m_title from this map, so it must be filled before that
	 * call.
	 */
	Map shareInfo;
	private String shareUrl;
	private String shareTitle;

	private final int msgOk = 279;
	private final int msgAlt = 280;
	private final int msgSuccess = 273;
	private final int msgFailure = 274;
	private Context context;

	protected Handler handler = new RedPacketDetailHandler(this);

	private ServerDao.RequestListener redPacketListener = new RedPacketDetailRequestListener(
			this);

	private ServerDao.RequestListener shareInfoListener = new ShareUrlInfoListener(this);
	Message message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		context = this;
		initData();
	}

	private void initData() {
		intent = getIntent();
		// getStringExtra returns null for a missing extra, and that null is put into the request
		// map as is.
		String uid = intent.getStringExtra("UID");
		String usn = intent.getStringExtra("USN");
		String rrid = intent.getStringExtra("RRID");
		price = intent.getStringExtra("PRICE");
		dao = new ServerDao(this);
		redPacketParams = new HashMap();
		redPacketParams.put("JUDGEMETHOD", "SNATCHTREATURE-ADDREDPOCKET");
		redPacketParams.put("m_redpocketid", rrid);
		redPacketParams.put("m_name", uid);
		redPacketParams.put("m_session", usn);
		dao.ServerRequestCallback(redPacketParams, redPacketListener);
		shareParams = new HashMap();
		shareParams.put("JUDGEMETHOD", shareInfoAction);
		dao.ServerRequestCallback(shareParams, shareInfoListener);
	}

	@OnClick(R.id.btnHappySure)
	private void sure(View view) {
		finish();
	}

	@OnClick(R.id.btnSadSure)
	private void sadsure(View view) {
		finish();
	}

	@OnClick(R.id.btnHappyShare)
	private void shared(View view) {
		// shareUrl likewise stays null until applyShareInfo has run.
		String temp = shareTitle;
		String[] strtemp = null;
		String title = temp;
		String text = null;
		// The title is split at "@". For example, "A@B" gives title "A" and text "B", and "A@B@C"
		// also gives "A" and "B". Without "@" the whole string is the title and the text stays
		// null. Without share info (SHAREURL-INFO failed) the title stays null.
		if (temp != null && temp.contains("@")) {
			strtemp = temp.split("@", -1);
			title = strtemp[0];
			text = strtemp[1];
		}
		// The same url serves as the title link, the link and the site address.
		String url = shareUrl;
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(false);
		oks.setDialogMode();
		// 标题
		oks.setTitle(title);
		// 标题链接
		oks.setTitleUrl(url);
		// 分享文本
		oks.setText(text);
		// 图片的本地路径
		oks.setImagePath(FileUtils.SDPATH + "/"
				+ "sharedimage" + ".JPEG");
		// 链接
		oks.setUrl(url);
		// 评论
		oks.setComment(title);
		// 网站地址
		oks.setSiteUrl(shareUrl);
		oks.setSiteUrl(url);

		// 启动分享GUI
		oks.show(this);

	}

	@Override
	protected void onDestroy() {
		if (dao != null) {
			// The exit flag is set only if initData got as far as creating the dao.
			dao.exit = true;
		}
		super.onDestroy();
	}

	/** 保存服务器返回的分享链接和标题 **/
	final void applyShareInfo() {
		shareUrl = (String) shareInfo.get("m_urlinfo");
		shareTitle = (String) shareInfo.get("m_title");
	}
}

/*
 * Opens a chat for a given account number with an ACTION_VIEW intent. If the chat app's package is
 * installed, the intent uses that app's own URI scheme; otherwise it uses a web page.
 * isAppInstalled decides which by asking PackageManager for the package.
 */
package com.xr.snatch.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

public class QqUtils {

	/** 打开qq对话页面 */
	public static void openQqChat(String qq, Context context) {
		// A null or empty number shows a toast and starts nothing.
		if (qq == null || qq.isEmpty()) {
			Toast.makeText(context, "暂无商家QQ", Toast.LENGTH_SHORT).show();
			return;
		}

		Uri uri;

		if (isAppInstalled(context, "com.tencent.mobileqq")) {
			uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1&src_type=web&web_src=oicqzone.com");
		} else {
			uri = Uri.parse("http://wpa.qq.com/msgrd?v=3&uin=" + qq + "&site=qq&menu=yes");
		}

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}

	/** 判断手机是否安装了某个应用 */
	public static boolean isAppInstalled(Context context, String uri) {
		PackageManager manager = context.getPackageManager();
		boolean installed = false;
		try {
			manager.getPackageInfo(uri, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package only makes the result false, after its trace is printed.
			e.printStackTrace();
		}
		return installed;
	}
}

/*
 * Stand-in for ShareSDK's OnekeyShare (the share dialog from the SDK's sample sources; not served by
 * any registry). No platform is reached: the setters keep the share in params, show() keeps the
 * share in lastShown and reports it shared to Wechat, on the main thread.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class OnekeyShare {

	/** The share that show() last opened (for tests). */
	public static OnekeyShare lastShown;

	public final HashMap<String, Object> params = new HashMap<String, Object>();
	private PlatformActionListener callback;

	public void setSilent(boolean silent) {
		params.put("silent", silent);
	}

	public void setDialogMode() {
		params.put("dialogMode", true);
	}

	public void disableSSOWhenAuthorize() {
		params.put("disableSSO", true);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		lastShown = this;
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Platform platform = ShareSDK.getPlatform(Wechat.NAME);
				callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}
}

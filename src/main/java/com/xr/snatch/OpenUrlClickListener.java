/*
 * Opens the activity's linkUrl in an external viewer when clicked, adding an http scheme when the
 * string names none.
 */
package com.xr.snatch;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenUrlClickListener implements View.OnClickListener {

	final MainActivity activity;

	OpenUrlClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// A null or empty linkUrl makes the click do nothing.
		if (activity.linkUrl != null && !activity.linkUrl.isEmpty()) {

			if (!activity.linkUrl.contains("http://")
					&& !activity.linkUrl.contains("https://")) {
				activity.linkUrl = "http://" + activity.linkUrl;
			}

			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(activity.linkUrl);
			intent.setData(content_url);
			activity.startActivity(intent);

		}

	}

}

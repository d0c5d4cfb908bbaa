/* Stand-in for Baidu Mobile Statistics' StatService (not served by any registry): no statistics are sent; the calls are counted for tests. */
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {

	/** "event:id:label:count", "pageStart:name", "pageEnd:name", "resume", "pause" in call order. */
	public static final List<String> calls = new ArrayList<String>();

	public static synchronized void onEvent(Context context, String eventId, String label) {
		onEvent(context, eventId, label, 1);
	}

	public static synchronized void onEvent(Context context, String eventId, String label, int count) {
		calls.add("event:" + eventId + ":" + label + ":" + count);
	}

	public static synchronized void onPageStart(Context context, String pageName) {
		calls.add("pageStart:" + pageName);
	}

	public static synchronized void onPageEnd(Context context, String pageName) {
		calls.add("pageEnd:" + pageName);
	}

	public static synchronized void onResume(Context context) {
		calls.add("resume");
	}

	public static synchronized void onPause(Context context) {
		calls.add("pause");
	}
}

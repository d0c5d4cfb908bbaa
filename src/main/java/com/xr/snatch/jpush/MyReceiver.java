/*
 * Handles JPush broadcasts, dispatching on the intent action. Custom messages become a
 * custom-layout system notification. Its target screen is chosen from the "imgurl" extra, which
 * showNotification parses into the gid, gpoId and imgUrl fields before buildPendingIntent reads
 * them. Received notifications are stored as a row in the local Message table and announced on
 * EventBus. Opening a notification launches MainActivity with the broadcast's extras. All other
 * actions are only logged.
 */
package com.xr.snatch.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.xr.snatch.MainActivity;
import com.xr.snatch.R;
import com.xr.snatch.db.DBHelper;
import com.xr.snatch.entities.UserCenterEventType;
import com.xr.snatch.mall.RobDetailActivity;
import com.xr.snatch.util.DateUtils2;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String logTag = "JPush";
	private Context context;
	private DBHelper dbHelper;
	/**
	 * Set together with gpoId only when "imgurl" holds the "&,&" separated form;
	 * buildPendingIntent needs both to be non-null to open the product page.
	 */
	private String gid;//如果是商品 商品ID
	private String gpoId;//是否积分
	/**
	 * Set only when "imgurl" lacks a comma or an ampersand.
	 */
	private String imgUrl;//url链接

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();
		Log.d(logTag,
				"[MyReceiver] onReceive - " + intent.getAction()
						+ ", extras: " + extrasToString(bundle));

		// The registration id is only logged, not stored.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(logTag, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			// Custom messages carry no system notification, so one is built here from the message
			// text and the extras JSON.
			showNotification(bundle.getString(JPushInterface.EXTRA_MESSAGE),
					intent.getStringExtra(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			// The alert text is stored as the row's title and the notification title as its
			// content.
			String title = bundle.getString(JPushInterface.EXTRA_ALERT);
			String content = bundle
					.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			Log.i(logTag, " title:" + title + "  ___content:" + content
					+ "  ___extras:" + extras);

			// The pattern gives the date only, followed by a trailing space, with no time of day.
			SimpleDateFormat setFormat = new SimpleDateFormat("yyyy-MM-dd ");
			long millis = System.currentTimeMillis();
			String time = setFormat.format(millis);

			// 加入本地通知消息的库里面

			ContentValues cv = new ContentValues();

			cv.put("title", title);
			cv.put("content", content);
			cv.put("time", time);
			cv.put("flag", "n");
			// The receipt time in milliseconds, as a string, serves as the row's mid value.
			cv.put("mid", String.valueOf(millis));

			// Database and helper are opened and closed on each received notification; the event
			// is posted only after the insert has finished.
			dbHelper = new DBHelper(context, "YiRenData.db", null, 1);
			SQLiteDatabase mdb = dbHelper.getWritableDatabase();
			mdb.insert("Message", null, cv);
			mdb.close();
			dbHelper.close();
			EventBus.getDefault().post(new UserCenterEventType("msg"));

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(logTag, "[MyReceiver] 用户点击打开了通知");
			// 打开自定义的Activity
			Intent i = new Intent(context, MainActivity.class);
			i.putExtras(bundle);
			// NEW_TASK is needed because a receiver context is not an activity; CLEAR_TOP brings
			// an existing MainActivity to the top instead of stacking another.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d(logTag, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(logTag, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d(logTag, "[MyReceiver] Unhandled intent - "
					+ intent.getAction());
		}
	}

	// 接收到自定义的消息时
	@SuppressWarnings("static-access")
	private void showNotification(String message, String extras) {
		// 获取消息的标题
		String title = null;
		// 将额外的数据转型为json对象
		try {
			// On a JSONException the title stays null and no routing fields are set, but the
			// notification is still shown.
			JSONObject jo = new JSONObject(extras);
			if (jo.has("title")) {
				title = jo.getString("title");
			}
			// 得到图片的url或者商品id
			if (jo.has("imgurl")) {
				String imgUrlData = jo.getString("imgurl");

				// 带逗号和&则表示有商品id
				if (imgUrlData.contains(",") && imgUrlData.contains("&")) {
					// Example: "12&,&x&,&1" splits into ["12","x","1"], giving gid "12" and gpoId
					// "1"; the middle part is ignored.
					String[] ids = imgUrlData.split("&,&");
					gid = ids[0];
					gpoId = ids[2];
				} else {
					imgUrl = imgUrlData;
				}
			}

		} catch (JSONException e) {
			// 若解析失败 表示后台发送的数据无法处理 也就不会有额外的数据处理
			e.printStackTrace();
		}

		// Static access through the instance is what the SuppressWarnings annotation covers.
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(context.NOTIFICATION_SERVICE);

		// 获取Ticker
		Notification notification = new Notification(R.drawable.ic_launcher,
				"有新消息啦", System.currentTimeMillis());

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification_custom);
		contentView.setImageViewResource(R.id.custom_icon,
				R.drawable.ic_launcher);
		// A null title, when extras had no "title", is passed to the text view as is.
		contentView.setTextViewText(R.id.tv_custom_title, title);
		contentView.setTextViewText(R.id.tv_custom_content, message);
		contentView.setTextViewText(R.id.tv_custom_time,
				DateUtils2.currentHourMinute());
		// 指定个性化视图
		notification.contentView = contentView;

		notification.icon = R.drawable.ic_launcher;
		// 震动参数
		notification.vibrate = new long[] { 0, 300, 500, 700 };
		notification.contentIntent = buildPendingIntent(PendingIntent.FLAG_UPDATE_CURRENT);

		notification.tickerText = "您有新消息啦";

		// With the fixed id below, a replacing notification does not sound or vibrate again.
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 在通知栏上点击此通知后自动清除此通知

		// Every custom message uses id 1, so each new one replaces the previous one in the status
		// bar.
		mNotificationManager.notify(1, notification);
	}

	/**
	 * Chooses the tap target: the product detail page when gid and gpoId are both set, otherwise a
	 * view of imgUrl, otherwise MainActivity. Each branch uses request code 1, and with
	 * FLAG_UPDATE_CURRENT a matching existing PendingIntent receives the new extras.
	 */
	private PendingIntent buildPendingIntent(int flags){
		PendingIntent contentIntent;
		if (null!=gid&&null!=gpoId) {
			Intent intent = new Intent();
			intent.setClass(context, RobDetailActivity.class);

			intent.putExtra("GID", gid);//商品入参
			intent.putExtra("DFLAG", "1");//跳转标记
			intent.putExtra("GPOID", gpoId);//是否积分
			contentIntent = PendingIntent.getActivity(context, 1, intent,
					flags);
		}else if (null!=imgUrl) {//直接跳转到页面链接
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(imgUrl));
			contentIntent = PendingIntent.getActivity(context, 1,intent, 
			                        flags);	
		}else {
			Intent intent = new Intent(context, MainActivity.class);
			contentIntent = PendingIntent.getActivity(context, 1, intent,
					flags);
		}
		return contentIntent;
	}
	// 打印所有的 intent extra 数据
	private static String extrasToString(Bundle bundle) {
		// Notification id is read as an int and connection state as a boolean, because getString
		// would not return those types. The JSON extra is expanded one line per key; every other
		// key is read as a string.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extra string is skipped with a log line instead of being parsed.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(logTag, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(
							bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						// For example, extras {"title":"A"} append a line "key:<extra key>, value:
						// [title - A]".
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - "
								+ json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(logTag, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}

/*
 * Sends JPush broadcasts into the app, checks what the receiver does with them, then checks the
 * message centre. A received notification is stored, shows the user centre's message dot, and can
 * be opened, which marks it read and clears the dot, and then deleted. A custom message raises a
 * local notification whose tap target follows the "imgurl" of its JSON extra: the start screen, a
 * web page or a goods detail.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.xr.snatch.mall.RobDetailActivity;
import com.xr.snatch.usercenter.message.MessageActivity;
import com.xr.snatch.usercenter.message.MessageDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** The push receiver (jpush.MyReceiver, as the JPush broadcasts reach it); the message centre. */
public class UserCenterMessageTest extends ServerTest {

	/** A JPush broadcast, sent as the push service sends it (the manifest routes it to MyReceiver). */
	static void push(String action, String... extras) {
		Intent i = new Intent(action).addCategory("com.xr.snatch").setPackage("com.xr.snatch");
		// Extras come as key and value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// at the last key.
		for (int k = 0; k < extras.length; k += 2)
			i.putExtra(extras[k], extras[k + 1]);
		// Idling 10 ms after the broadcast lets the receiver run before the caller checks its
		// effects.
		RuntimeEnvironment.getApplication().sendBroadcast(i);
		Screens.idleFor(10);
	}

	@Test
	public void notificationIsStoredListedReadAndDeleted() throws Exception {
		logIn("10001");
		Activity home = UserCenterTabTest.home();
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_ALERT, "新品上架", JPushInterface.EXTRA_NOTIFICATION_TITLE, "小米手环2 新一期开始了", JPushInterface.EXTRA_EXTRA, "{}");
		Screens.waitFor(() -> home.findViewById(R.id.massageDot).getVisibility() == View.VISIBLE);

		home.findViewById(R.id.uc_message).performClick();
		Activity a = Robolectric.buildActivity(MessageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView list = UserCenterRecordTest.list(a, R.id.ptrlist);
		// The first row after the header views is the notice just pushed, shown with its unread
		// dot.
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertTrue(Screens.text(row).contains("新品上架"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.noticedot).getVisibility());
		list.performItemClick(row, list.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity d = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
		assertEquals("小米手环2 新一期开始了", Screens.text(d.findViewById(R.id.title)).trim());
		// Opening the detail marks the notice read, and the home's dot clears without the home
		// being rebuilt.
		Screens.waitFor(() -> home.findViewById(R.id.massageDot).getVisibility() == View.GONE);

		// The row is read again from a fresh layout so that it shows the read state.
		row = UserCenterRecordTest.list(a, R.id.ptrlist).getChildAt(list.getHeaderViewsCount());
		assertEquals(View.GONE, row.findViewById(R.id.noticedot).getVisibility());
		row.findViewById(R.id.cancel).performClick();
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void customMessageRaisesNotificationAndOpenedOneStartsTheApp() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "欢迎",
				JPushInterface.EXTRA_EXTRA, "{\"title\":\"欢迎\"}"); // no page to open: the app opens
		// Each custom message uses notification id 1, so getNotification(1) returns the latest
		// one; without an "imgurl" its tap opens MainActivity.
		Intent plain = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), plain.getComponent().getClassName());

		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "活动",
				JPushInterface.EXTRA_EXTRA, "{\"title\":\"活动\",\"imgurl\":\"http://www.shop.example/sale.html\"}");
		Intent page = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
		// An "imgurl" holding an http address becomes the data of the notification's intent.
		assertEquals("http://www.shop.example/sale.html", page.getDataString());

		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "第5期开奖啦",
				JPushInterface.EXTRA_EXTRA, "{\"title\":\"开奖\",\"imgurl\":\"5&,&x&,&5\"}");
		Notification n = shadowOf(nm).getNotification(1);
		Intent goods = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(RobDetailActivity.class.getName(), goods.getComponent().getClassName());
		// An "imgurl" made of "&,&"-separated fields opens RobDetailActivity with the goods id as
		// "GID".
		assertEquals("5", goods.getStringExtra("GID"));
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "第6期开奖啦",
				JPushInterface.EXTRA_EXTRA, "{\"title\":\"开奖\",\"imgurl\":\"6&,&x&,&6\"}");
		// The second draw message replaces the first under id 1, and its intent carries "6".
		assertEquals("6", shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent().getStringExtra("GID"));

		push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_ALERT, "新品上架");
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
		// Opening a notification starts MainActivity and passes the alert text on as an extra.
		assertEquals("新品上架", start.getStringExtra(JPushInterface.EXTRA_ALERT));
	}
}

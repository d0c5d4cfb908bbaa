/*
 * Opens another user's page from an intent, with no login, and reads its three tabs: the records
 * shown at once, then the wins and share-orders after their tabs are tapped and their rows arrive.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.xr.snatch.usercenter.OtherUserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Another user's records, wins and share-orders, without a login. */
public class UserCenterOtherUserTest extends ServerTest {

	static void layout(View v) {
		// Measuring at exactly 480 by 4000 and laying out at that size makes the list create row
		// views for its items, so their text can be read.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 4000);
	}

	@Test
	public void recordsWinsAndShareOrdersOfAnotherUser() throws Exception {
		// The page is opened straight from extras naming user 10001.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), OtherUserActivity.class)
				.putExtra("UID", "10001").putExtra("ID", "10001").putExtra("NAME", "夺宝达人").putExtra("PIC", "");
		Activity a = Robolectric.buildActivity(OtherUserActivity.class, open).setup().get();
		assertEquals("夺宝达人", Screens.text(a.findViewById(R.id.uname)).trim());
		String records = Screens.text(UserCenterRecordTest.list(a, R.id.roblistview));
		assertTrue(records, records.contains("【第20期】100元话费充值卡") && records.contains("幸运星"));

		a.findViewById(R.id.o_underway).performClick();
		ListView wins = a.findViewById(R.id.winlistview);
		// The wins list fills after its tab is tapped; the test waits for four adapter items
		// before laying it out.
		Screens.waitFor(() -> wins.getAdapter().getCount() == 4);
		layout(wins);
		assertTrue(Screens.text(wins).contains("【第7期】小米手环2"));

		a.findViewById(R.id.o_shown).performClick();
		ListView shares = a.findViewById(R.id.sholistview);
		Screens.waitFor(() -> shares.getAdapter().getCount() == 1);
		layout(shares);
		assertTrue(Screens.text(shares).contains("一元中了Kindle"));
	}
}

/*
 * Claims a prize by giving a new delivery address on GetWinActivity, which the home opens by
 * itself for user 10002's unclaimed win. One submit must both append an address row and link the
 * prize row to it by order number.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.xr.snatch.usercenter.record_win.GetWinActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Claim a prize with an address (GetWinActivity, opened by the home on an unclaimed win). */
public class UserCenterClaimTest extends ServerTest {

	@Test
	public void claimWithNewAddress() throws Exception {
		logIn("10002");
		Activity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		Intent[] open = new Intent[1];
		// The home starts GetWinActivity without a tap once its data arrives; the one-element
		// array carries the intent out of the lambda.
		Screens.waitFor(() -> (open[0] = shadowOf(home).getNextStartedActivity()) != null);
		Activity a = Robolectric.buildActivity(GetWinActivity.class, open[0]).setup().get();
		assertEquals("飞利浦电动牙刷 HX6730", Screens.text(a.findViewById(R.id.gtitle)).trim());
		a.findViewById(R.id.btn_submit).performClick();
		// With every field still empty, the screen asks for the area.
		assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.name)).setText("赵六");
		((EditText) a.findViewById(R.id.phone)).setText("13600000000");
		((EditText) a.findViewById(R.id.xxaddr)).setText("人民路2号");
		UserCenterAddressTest.pickArea(a, R.id.btn2);
		assertEquals("东城区", Screens.text(a.findViewById(R.id.btn3)).trim());
		a.findViewById(R.id.btn_submit).performClick();
		Screens.waitFor(a::isFinishing);
		assertEquals("领取成功~", ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> addresses = server.store.table("addresses");
		Map<String, Object> address = addresses.get(addresses.size() - 1);
		assertEquals("10002", address.get("m_userid"));
		assertEquals("人民路2号", address.get("m_Getaddress"));
		Map<String, Object> prize = server.store.table("prizes").get(server.store.table("prizes").size() - 1);
		assertEquals(open[0].getStringExtra("ODO"), prize.get("m_orderno"));
		// The prize row takes its order number from the "ODO" extra of the opening intent and its
		// address id from the row just added.
		assertEquals(address.get("m_Getaddressid"), prize.get("m_addressid"));
	}
}

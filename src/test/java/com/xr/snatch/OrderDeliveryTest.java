/*
 * Opens the delivery screen from an order row and checks the courier page its web view loads,
 * built from the order's courier and tracking number. The h6000dp qualifier makes the screen tall
 * enough that every row of a page is laid out, so a row can be found by its order number. An order
 * not yet shipped gets the server's text as a toast, and no page is loaded.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.xr.snatch.normalmall.usercenter.ordermanagement.DeliveryInfoActivity;
import com.xr.snatch.normalmall.usercenter.ordermanagement.MyOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Track a delivery: the courier page is an outside page, loaded from the order's courier and number. */
@Config(qualifiers = "h6000dp")
public class OrderDeliveryTest extends ServerTest {

	@Test
	public void deliveryInfoLoadsTheCourierPage() throws Exception {
		logIn("10001");
		MyOrderActivity orders = OrderListTest.open(3);
		// The row's delivery action starts the delivery screen with the order number under ID.
		OrderListTest.tap(OrderListTest.row(orders, "202612010004"), "配送信息");
		Intent opened = shadowOf(orders).getNextStartedActivity();
		assertEquals("202612010004", opened.getStringExtra("ID"));
		DeliveryInfoActivity a = Robolectric.buildActivity(DeliveryInfoActivity.class, opened).setup().get();
		WebView web = (WebView) a.findViewById(R.id.webview);
		// The page is loaded only after the server's reply, so the test waits for a URL before
		// comparing it.
		Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals("http://m.kuaidi100.com/index_all.html?type=shunfeng&postid=SF1000000001#result", shadowOf(web).getLastLoadedUrl());
		a.findViewById(R.id.titlebar_left).performClick();
		assertEquals(true, a.isFinishing());
	}

	@Test
	public void anOrderNotShippedShowsTheServerText() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DeliveryInfoActivity.class).putExtra("ID", "202612010002");
		DeliveryInfoActivity a = Robolectric.buildActivity(DeliveryInfoActivity.class, i).setup().get();
		Screens.waitFor(() -> "暂无物流信息".equals(ShadowToast.getTextOfLatestToast()));
		// No URL was ever loaded for the unshipped order.
		assertEquals(null, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}

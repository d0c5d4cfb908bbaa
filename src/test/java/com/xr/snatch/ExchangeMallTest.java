/*
 * Opens the exchange mall and checks that only exchange goods are listed and that its header
 * picture is requested with sign A. A grid tap must start the exchange detail with the goods id
 * and the same SF and GT extras.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.xr.snatch.normalmall.specialgoods.ExchangeDetailGoodsActivity;
import com.xr.snatch.normalmall.specialgoods.ExchangeMallActivity;

import org.junit.Test;

/** The exchange (宝币) mall: its goods, header picture and the tap to the exchange detail. */
public class ExchangeMallTest extends ServerTest {

	@Test
	public void exchangeMallShowsExchangeGoodsAndOpensTheirDetail() throws Exception {
		ExchangeMallActivity mall = ExchangeZonesTest.zone(ExchangeMallActivity.class, new Intent(), "智能电饭煲");
		String shown = Screens.text(mall.getWindow().getDecorView());
		// The trailing newlines require whole lines of screen text. 荣耀8, goods outside this mall,
		// must not be listed.
		assertTrue(shown.contains("小米手环2\n") && shown.contains("150\n"));
		assertFalse(shown.contains("荣耀8"));
		assertTrue(server.requests.stream().anyMatch(r -> "FIRSTPAGE-GOODSLISTPIC".equals(r.get("JUDGEMETHOD")) && "A".equals(r.get("m_sign"))));

		Intent detail = ExchangeZonesTest.tap(mall, R.id.exchange_gridView, 1);
		assertEquals(ExchangeDetailGoodsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("202", detail.getStringExtra("ID"));
		assertEquals("AA", detail.getStringExtra("SF"));
		assertEquals("1", detail.getStringExtra("GT"));
	}
}

/*
 * Tests RedPacketDetailActivity against the test server. Opening a packet either shows the happy
 * panel, credits 宝币 and appends a baobilog row, or shows the sad panel with the server's reason
 * and credits nothing. The first test reaches the screen by tapping the real list, so it uses the
 * list's own extras. open builds it straight from an intent with RRID, UID, PRICE and USN set by
 * the caller. sadText waits for the sad panel and checks that the happy one stays hidden.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.xr.snatch.home.RobRedPackageActivity;
import com.xr.snatch.redpacket.RedPacketDetailActivity;
import com.xr.snatch.util.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** Open a red packet (the grab credits 宝币 once) and share it. */
public class RedPacketDetailTest extends ServerTest {

	static RedPacketDetailActivity open(String packet, String userId, String session) {
		// The extras must name a logged-in user and that user's session, as the list would pass
		// them.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketDetailActivity.class)
				.putExtra("RRID", packet).putExtra("UID", userId).putExtra("PRICE", "5").putExtra("USN", session);
		// Only set up here; the grab reply arrives later on a worker thread, so callers wait on
		// the panels.
		return Robolectric.buildActivity(RedPacketDetailActivity.class, intent).setup().get();
	}

	static String sadText(RedPacketDetailActivity detail) throws Exception {
		View sad = detail.findViewById(R.id.rd_sadLinear);
		// The server's refusal is what makes the sad panel appear.
		Screens.waitFor(() -> sad.getVisibility() == View.VISIBLE);
		// The two panels are exclusive: a refusal never shows the happy one.
		assertEquals(View.GONE, detail.findViewById(R.id.rd_happyLinear).getVisibility());
		return ((TextView) detail.findViewById(R.id.rd_sadtv)).getText().toString();
	}

	@Test
	public void grabbingCreditsBaobiReloadsListAndShares() throws Exception {
		Map<String, Object> user = logIn("10001");
		// The current size is the index the grab's new log row will take.
		int logged = server.store.table("baobilog").size();
		RobRedPackageActivity list = Robolectric.buildActivity(RobRedPackageActivity.class).setup().get();
		View listRoot = list.getWindow().getDecorView();
		Screens.waitFor(() -> Screens.visibleText(listRoot).contains("周末零食节"));
		// 周末零食节 is the list's first row, so this opens that packet.
		Intent tapped = RedPacketListTest.tapRow(RedPacketListTest.list(listRoot), 0);

		RedPacketDetailActivity detail = Robolectric.buildActivity(RedPacketDetailActivity.class, tapped).setup().get();
		View happy = detail.findViewById(R.id.rd_happyLinear);
		Screens.waitFor(() -> happy.getVisibility() == View.VISIBLE);
		assertEquals("领取2宝币红包", ((TextView) detail.findViewById(R.id.rd_count)).getText().toString());
		// The user starts at 100 宝币, so the 2-宝币 packet brings the balance to 102.
		assertEquals("102", user.get("m_baobi"));
		// The row at the old size is exactly the one this grab appended.
		Map<String, Object> log = server.store.table("baobilog").get(logged);
		assertEquals("+2", log.get("m_money"));
		assertEquals("红包", log.get("m_type"));
		// the list behind reloads without the packet just grabbed
		Screens.waitFor(() -> !Screens.visibleText(listRoot).contains("周末零食节"));
		assertTrue(Screens.visibleText(listRoot).contains("新年快乐，红包拿来"));

		// The screen asks for share info after opening; this waits until that request has reached
		// the server.
		Screens.waitFor(() -> server.requests.stream().anyMatch(r -> "SHAREURL-INFO".equals(r.get("JUDGEMETHOD"))));
		// its reply handled, however slow the machine (a fixed wait was too short under load)
		Field shareTitle = RedPacketDetailActivity.class.getDeclaredField("shareTitle");
		shareTitle.setAccessible(true);
		Screens.waitFor(() -> shareTitle.get(detail) != null);
		detail.findViewById(R.id.btnHappyShare).performClick();
		// OnekeyShare.lastShown holds the params of the share most recently shown.
		Map<String, Object> shared = OnekeyShare.lastShown.params;
		assertEquals("一元夺宝", shared.get("title"));
		assertEquals("一元就能买iPhone，快来试试手气", shared.get("text"));
		assertEquals("http://www.shop.example/share.html", shared.get("url"));
		// The image is expected under FileUtils.SDPATH as sharedimage.JPEG.
		assertEquals(FileUtils.SDPATH + "/sharedimage.JPEG", shared.get("imagePath"));
		detail.findViewById(R.id.btnHappySure).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void refusedGrabsShowTheReasonAndCreditNothing() throws Exception {
		Map<String, Object> user = logIn("10001");
		int logged = server.store.table("baobilog").size();
		// Packet 2 has been fully grabbed, so even the first try is refused.
		assertTrue(sadText(open("2", "10001", "session-10001")).contains("红包已被抢光"));
		// the same packet credits once
		View happy = open("1", "10001", "session-10001").findViewById(R.id.rd_happyLinear);
		// The first open of packet 1 succeeds and credits.
		Screens.waitFor(() -> happy.getVisibility() == View.VISIBLE);
		RedPacketDetailActivity again = open("1", "10001", "session-10001");
		// The same user opening packet 1 again gets the duplicate reason.
		assertEquals("您已经领过这个红包了", sadText(again));
		// Only the single grab counted: packet 1's 5 on top of the starting 100.
		assertEquals("105", user.get("m_baobi"));
		// Across three opens only one log row was added.
		assertEquals(logged + 1, server.store.table("baobilog").size());
		again.findViewById(R.id.btnSadSure).performClick();
		assertTrue(again.isFinishing());
	}
}

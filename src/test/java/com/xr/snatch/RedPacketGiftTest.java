/*
 * Tests LiBaoActivity, reached from the red packet list's rr_libao button. It covers the
 * recharge-threshold packs in czlibao, the new-user pack behind btnLogin, and the phone-binding
 * answer (USERPHONE-BLIND-IS) that a claim depends on. Replies arrive on worker threads in any
 * order. So openFromList waits for the recharge packs or their hidden group, and waitForBindFlag
 * polls the private bindFlag before anything is tapped. toastAfter clears the recorded toasts
 * first, so an identical earlier toast can't satisfy the wait.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xr.snatch.entities.BPhoneEventType;
import com.xr.snatch.home.RobRedPackageActivity;
import com.xr.snatch.redpacket.LiBaoActivity;
import com.xr.snatch.usercenter.BindPhoneNumActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Gift packs, each claimed once, the new-user pack, and the phone-binding check before a claim. */
public class RedPacketGiftTest extends ServerTest {

	static LiBaoActivity openFromList() throws Exception {
		RobRedPackageActivity list = Robolectric.buildActivity(RobRedPackageActivity.class).setup().get();
		list.findViewById(R.id.rr_libao).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		LiBaoActivity gifts = Robolectric.buildActivity(LiBaoActivity.class, intent).setup().get();
		// Either recharge packs are shown, or czLinear is hidden because there are none; both mean
		// that reply was handled.
		Screens.waitFor(() -> Screens.visibleText(gifts.getWindow().getDecorView()).contains("累计充值满")
				|| gifts.findViewById(R.id.czLinear).getVisibility() == View.GONE);
		// Advances the main looper by 200 ms so work posted with a delay after that reply also
		// runs.
		Screens.idleFor(200);
		return gifts;
	}

	/** Waits until the screen holds the bind status the server answered (its replies come from worker threads, in any order). */
	static void waitForBindFlag(LiBaoActivity gifts, String flag) throws Exception {
		// bindFlag is private and holds the server's bind answer; for bound user 10001 it becomes
		// "Y".
		java.lang.reflect.Field bindFlag = LiBaoActivity.class.getDeclaredField("bindFlag");
		bindFlag.setAccessible(true);
		Screens.waitFor(() -> flag.equals(bindFlag.get(gifts)));
	}

	static TextView giftButton(LiBaoActivity gifts, int list, int row) {
		// getChildAt counts laid-out children, so row is a position among the rows currently
		// built.
		return (TextView) ((ListView) gifts.findViewById(list)).getChildAt(row).findViewById(R.id.giftBtn);
	}

	static void toastAfter(Runnable tap, String text) throws Exception {
		// Clearing first means showedToast only matches a toast raised by this tap.
		ShadowToast.reset();
		tap.run();
		Screens.waitFor(() -> ShadowToast.showedToast(text));
	}

	@Test
	public void packsReachedAreClaimedOnceAndCredited() throws Exception {
		Map<String, Object> user = logIn("10001");
		int logged = server.store.table("baobilog").size();
		LiBaoActivity gifts = openFromList();
		waitForBindFlag(gifts, "Y");
		String shown = Screens.visibleText(gifts.getWindow().getDecorView());
		// The 100 pack offers 12 宝币 with 领取; the message argument prints the whole screen if this
		// fails.
		assertTrue(shown, shown.contains("累计充值满100礼包\n赠送12宝币，请及时领取！\n领取"));
		// The 50 pack is already claimed in the store.
		assertTrue(shown.contains("累计充值满50礼包\n赠送5宝币，请及时领取！\n已领取"));
		assertEquals(View.GONE, gifts.findViewById(R.id.xfLinear).getVisibility());
		assertEquals(View.VISIBLE, gifts.findViewById(R.id.dbLinear).getVisibility());
		// The first row's button does not take taps.
		assertFalse(giftButton(gifts, R.id.czlibao, 0).isClickable());

		// Row 1 is the 100 pack; after the claim its button changes to 已领取 and the balance goes
		// from 100 to 112.
		toastAfter(() -> giftButton(gifts, R.id.czlibao, 1).performClick(), "领取成功，获得12宝币");
		Screens.waitFor(() -> "已领取".equals(giftButton(gifts, R.id.czlibao, 1).getText().toString()));
		assertEquals("112", user.get("m_baobi"));
		// 500 not reached yet
		toastAfter(() -> giftButton(gifts, R.id.czlibao, 2).performClick(), "累计充值未满500，暂不能领取");

		// The new-user pack adds 10 (112 to 122), and a second tap is refused.
		toastAfter(() -> gifts.findViewById(R.id.btnLogin).performClick(), "新手礼包领取成功，获得10宝币");
		toastAfter(() -> gifts.findViewById(R.id.btnLogin).performClick(), "您已经领取过新手礼包");
		assertEquals("122", user.get("m_baobi"));
		// Two log rows were added: the 12 and the 10.
		assertEquals(logged + 2, server.store.table("baobilog").size());
	}

	@Test
	public void unboundPhoneIsSentToBindFirst() throws Exception {
		// User 10002 has no phone bound, and clearing the libao table leaves no packs, so all
		// three groups stay hidden.
		Map<String, Object> user = logIn("10002");
		server.store.table("libao").clear();
		LiBaoActivity gifts = openFromList();
		for (int group : new int[] {R.id.xfLinear, R.id.dbLinear, R.id.czLinear})
			assertEquals(View.GONE, gifts.findViewById(group).getVisibility());

		gifts.findViewById(R.id.btnLogin).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		// Screens.text also reads views outside the visible area, so the whole dialog text is
		// found.
		assertTrue(Screens.text(prompt.getWindow().getDecorView()).contains("您还没有绑定手机号，请先绑定哦~"));
		prompt.findViewById(R.id.positiveButton).performClick();
		Intent bind = shadowOf(gifts).getNextStartedActivity();
		assertEquals(BindPhoneNumActivity.class.getName(), bind.getComponent().getClassName());
		// The bind screen is started with WHO "lb".
		assertEquals("lb", bind.getStringExtra("WHO"));
		// While unbound, the claim request was never sent.
		assertFalse(server.requests.stream().anyMatch(r -> "NEWUSER-LIBAO-PACKAGE".equals(r.get("JUDGEMETHOD"))));

		// the bind screen binds the phone and posts BPhoneEventType
		user.put("m_phone", "13900000002");
		EventBus.getDefault().post(new BPhoneEventType("OK"));
		Screens.idleFor(100);
		assertFalse(prompt.isShowing());
		// The event makes the screen ask the server again, so the bind request count reaches two.
		Screens.waitFor(() -> server.requests.stream().filter(r -> "USERPHONE-BLIND-IS".equals(r.get("JUDGEMETHOD"))).count() == 2);
		waitForBindFlag(gifts, "Y");
		toastAfter(() -> gifts.findViewById(R.id.btnLogin).performClick(), "新手礼包领取成功，获得10宝币");
		// 10 is the whole balance after the only credit this user received.
		assertEquals("10", user.get("m_baobi"));
	}
}

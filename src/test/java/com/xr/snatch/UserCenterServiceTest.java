/*
 * Drives the customer-service screens through Robolectric against the test server that ServerTest
 * provides. The first test checks that the contact screen shows the service phone and the
 * logged-in user's id. It then checks that empty feedback is refused and that filled-in feedback
 * lands in the store's advices table under that user. The mall variant must refuse feedback
 * without a login and store nothing. The shop complaint screen shows the shop passed to it, but
 * its submit answers only with a not-open notice.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.xr.snatch.bean.OrderBean;
import com.xr.snatch.normalmall.usercenter.NMlinkServiceActivity;
import com.xr.snatch.normalmall.usercenter.ReportActivity;
import com.xr.snatch.usercenter.LinkServicerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Customer service phone and feedback (snatch and mall screens), a complaint about a shop. */
public class UserCenterServiceTest extends ServerTest {

	@Test
	public void servicePhoneAndFeedback() throws Exception {
		logIn("10001");
		Activity a = Robolectric.buildActivity(LinkServicerActivity.class).setup().get();
		TextView phone = a.findViewById(R.id.ls_Tel);
		// The number is filled in after the screen starts, so the test waits for it before reading
		// anything; the uid must then match the id given to logIn.
		Screens.waitFor(() -> "4008008888".equals(phone.getText().toString()));
		assertEquals("10001", Screens.text(a.findViewById(R.id.ls_uid)).trim());
		// Tapping the number opens a dialog that repeats it; the test checks the number there and
		// cancels, so no call is started.
		phone.performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("4008008888", Screens.text(call.findViewById(R.id.phone_number)).trim());
		call.findViewById(R.id.cancel_btn).performClick();

		// The first submit, with the advice box still empty, must be refused with a toast.
		a.findViewById(R.id.ls_submit).performClick();
		assertEquals("请填写您的建议~", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.ls_myadvice)).setText("希望多上新品");
		((EditText) a.findViewById(R.id.ls_myTel)).setText("13800000000");
		// Once advice and phone are filled, a successful submit finishes the screen, so
		// isFinishing is the sign that the server answered.
		a.findViewById(R.id.ls_submit).performClick();
		Screens.waitFor(a::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// get(0) expects advices to hold no earlier rows, so the only row is the one just posted.
		Map<String, Object> advice = server.store.table("advices").get(0);
		assertEquals("希望多上新品", advice.get("m_content"));
		assertEquals("10001", advice.get("m_userid"));
	}

	@Test
	public void mallFeedbackRefusedWithoutLogin() throws Exception {
		Activity a = Robolectric.buildActivity(NMlinkServiceActivity.class).setup().get();
		TextView phone = a.findViewById(R.id.ls_Tel);
		Screens.waitFor(() -> "4008008888".equals(phone.getText().toString()));
		((EditText) a.findViewById(R.id.ls_myadvice)).setText("物流太慢");
		// The mall screen's submit has its own id, ls_oo_submit, not ls_submit.
		a.findViewById(R.id.ls_oo_submit).performClick();
		Screens.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// Both halves must hold together: the screen stays open and no advice row was written.
		assertTrue(!a.isFinishing() && server.store.table("advices").isEmpty());
	}

	@Test
	public void complaintScreenShowsTheShop() {
		logIn("10001");
		OrderBean order = new OrderBean();
		order.setShopTitle("数码旗舰店");
		order.setShopid("S01");
		// The order reaches ReportActivity as the "OB" extra; only its shop title and id are set.
		Activity a = Robolectric.buildActivity(ReportActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("OB", order)).setup().get();
		assertEquals("数码旗舰店", Screens.text(a.findViewById(R.id.shopname)).trim());
		assertEquals("10001", Screens.text(a.findViewById(R.id.uid)).trim());
		// Commit sends nothing; the only outcome checked is the not-open toast.
		a.findViewById(R.id.commit).performClick();
		assertEquals("暂未开放该功能~", ShadowToast.getTextOfLatestToast());
	}
}

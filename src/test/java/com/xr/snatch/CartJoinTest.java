/*
 * Drives draw joining from the goods detail for goods 2, period 9, as a logged-in user. The join
 * button raises the share count popup, and each invalid entry is checked against its toast. A
 * valid count must then reach the payment intent, both as the total and as the goods line.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.xr.snatch.bean.GoodsBean;
import com.xr.snatch.mall.RobDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Joining a draw from the goods detail: the share count popup (JoinCountPopup), then the payment. */
public class CartJoinTest extends ServerTest {

	@Test
	public void joinCountPopupHandsTheCountToThePayment() throws Exception {
		logIn("10001");
		// The extras name goods 2 and period 9, the same pair the payment's goods line is checked
		// against at the end.
		RobDetailActivity detail = Robolectric.buildActivity(RobDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				RobDetailActivity.class).putExtra("GID", "2").putExtra("GPOID", "9").putExtra("DFLAG", "1")).setup().get();
		Screens.waitFor(() -> Screens.text(detail.getWindow().getDecorView()).contains("【第9期】小米手环2"));
		detail.findViewById(R.id.trytext).performClick();
		// Robolectric keeps popups on the application's shadow, so the latest popup window is the
		// one the join button just opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View join = popup.getContentView(), sure = join.findViewById(R.id.sure);
		EditText count = (EditText) join.findViewById(R.id.editnumber);
		assertEquals("请输入参与的份数", CartPayTest.toastAfter(sure::performClick));
		join.findViewById(R.id.hundredtext).performClick();
		assertEquals("亲，最多100份", CartPayTest.toastAfter(join.findViewById(R.id.add)::performClick));
		count.setText("1");
		assertEquals("不能少于1份", CartPayTest.toastAfter(join.findViewById(R.id.minus)::performClick));
		count.setText("0");
		assertEquals("份数选择不合法", CartPayTest.toastAfter(sure::performClick));
		join.findViewById(R.id.fivetext).performClick();
		// The five preset plus one tap of add makes 6 shares, and TMONEY carries the same 6.
		join.findViewById(R.id.add).performClick();
		sure.performClick();
		assertTrue(!popup.isShowing());
		Intent payIntent = shadowOf(detail).getNextStartedActivity();
		assertEquals(6, payIntent.getIntExtra("TMONEY", 0));
		GoodsBean goods = payIntent.<GoodsBean>getParcelableArrayListExtra("GOODS").get(0);
		assertEquals("2 9 6", goods.getmId() + " " + goods.getmPeriod() + " " + goods.getmTakeTimes());
	}
}

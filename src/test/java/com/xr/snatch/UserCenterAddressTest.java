/*
 * Edits a user's delivery address and contact accounts through the user centre screens, then
 * checks what the replacement server stored. AddressActivity opens AddAddressActivity and
 * RechargeAccountActivity for a result, and reloads its list when AddAddressActivity returns
 * result code 1. Both edit screens first load the current values, so the tests wait for them
 * before typing. The second test checks the save button's refusals in order: missing fields first,
 * then a missing area.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.xr.snatch.usercenter.AddAddressActivity;
import com.xr.snatch.usercenter.AddressActivity;
import com.xr.snatch.usercenter.RechargeAccountActivity;
import com.xr.snatch.usercenter.UserCenterInformationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** The address and the contact accounts (AddressActivity, AddAddressActivity, RechargeAccountActivity). */
public class UserCenterAddressTest extends ServerTest {

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Opens the area picker from the view and confirms its first choice. */
	static void pickArea(Activity a, int id) {
		a.findViewById(id).performClick();
		// The picker is the latest dialog shown; pressing its sure button without scrolling keeps
		// the first province, city and district, which the screen shows as "北京市北京市东城区".
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
	}

	@Test
	public void editAddressAndAccounts() throws Exception {
		logIn("10001");
		Activity info = Robolectric.buildActivity(UserCenterInformationActivity.class).setup().get();
		info.findViewById(R.id.address_management).performClick();
		Intent open = shadowOf(info).getNextStartedActivity();
		Activity address = Robolectric.buildActivity(AddressActivity.class, open).setup().get();
		TextView person = address.findViewById(R.id.person_tv);
		// The seeded name arriving shows the address has loaded, so the other fields can be read
		// after it.
		Screens.waitFor(() -> "张三".equals(person.getText().toString()));
		assertEquals("广东省深圳市南山区科技园路1号", Screens.text(address.findViewById(R.id.address_tv)).trim());
		assertEquals("10001001", Screens.text(address.findViewById(R.id.QQ_tv)).trim());

		address.findViewById(R.id.address_bar).performClick();
		// address_bar starts the editor for a result, so its intent comes from
		// getNextStartedActivityForResult and not getNextStartedActivity.
		Activity edit = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(address).getNextStartedActivityForResult().intent).setup().get();
		EditText name = edit.findViewById(R.id.name_edt);
		Screens.waitFor(() -> "张三".equals(name.getText().toString()));
		type(edit, R.id.name_edt, "李四");
		pickArea(edit, R.id.province_tv);
		assertEquals("北京市北京市东城区", Screens.text(edit.findViewById(R.id.province_tv)).trim());
		edit.findViewById(R.id.change_btn).performClick();
		Screens.waitFor(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> row = server.store.table("addresses").get(0);
		assertEquals("李四", row.get("m_Getname"));
		assertEquals("东城区", row.get("m_Getareaname"));
		// 返回后重读列表
		shadowOf(address).receiveResult(new Intent(address, AddAddressActivity.class), 1, null);
		Screens.waitFor(() -> "李四".equals(person.getText().toString()));

		address.findViewById(R.id.account_bar).performClick();
		Activity accounts = Robolectric.buildActivity(RechargeAccountActivity.class, shadowOf(address).getNextStartedActivityForResult().intent).setup().get();
		EditText qq = accounts.findViewById(R.id.QQ_num_edt);
		Screens.waitFor(() -> "10001001".equals(qq.getText().toString()));
		type(accounts, R.id.QQ_num_edt, "77777");
		accounts.findViewById(R.id.confirm).performClick();
		Screens.waitFor(accounts::isFinishing);
		// The accounts are stored as a three-item list; only the second, the QQ number, was
		// changed, so the phone and pay account keep their seeded values.
		assertEquals(Arrays.asList("13900000000", "77777", "daren@pay.example"), server.store.user("10001").get("m_chongzhi"));
	}

	@Test
	public void newAddressNeedsAllFieldsAndAnArea() throws Exception {
		logIn("10002");
		Activity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		Screens.waitFor(() -> server.requests.size() > 0);
		Screens.idleFor(300);
		add.findViewById(R.id.change_btn).performClick();
		assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
		type(add, R.id.name_edt, "王五");
		type(add, R.id.phone_edt, "13700000000");
		type(add, R.id.detailedaddress, "长安街1号");
		add.findViewById(R.id.change_btn).performClick();
		// With name, phone and street filled, the remaining refusal is for the area, so the area
		// is checked after the fields.
		assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());
		pickArea(add, R.id.province_tv);
		add.findViewById(R.id.change_btn).performClick();
		Screens.waitFor(add::isFinishing);
		assertEquals("添加地址成功", ShadowToast.getTextOfLatestToast());
		java.util.List<Map<String, Object>> rows = server.store.table("addresses");
		Map<String, Object> row = rows.get(rows.size() - 1);
		assertEquals("10002", row.get("m_userid"));
		assertEquals("长安街1号", row.get("m_Getaddress"));
		assertEquals(1, shadowOf(add).getResultCode());
		// 一个账号都不填时拒绝
		Activity accounts = Robolectric.buildActivity(RechargeAccountActivity.class).setup().get();
		// A user without accounts gets the "暂无账号" toast once the load is done; waiting for it
		// keeps the confirm click after the load.
		Screens.waitFor(() -> "暂无账号".equals(ShadowToast.getTextOfLatestToast()));
		accounts.findViewById(R.id.confirm).performClick();
		assertEquals("不能全部为空", ShadowToast.getTextOfLatestToast());
		// The refusal leaves the user's account list unset on the server.
		assertTrue(server.store.user("10002").get("m_chongzhi") == null);
	}
}

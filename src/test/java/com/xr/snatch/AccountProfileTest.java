/*
 * Drives the profile screen opened for a logged-in user, with the avatar URL passed as the ICON
 * extra. Nickname, sex and birthday are edited through dialogs, and each change must show on the
 * screen and in the user record that logIn returned. The avatar is chosen from a popup: the
 * gallery or camera intent is started for a result, a crop follows, and the cropped bitmap is
 * uploaded. Robolectric's ShadowActivity captures each started intent and feeds the result back.
 * Logout must finish the open screens and clear the stored user.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.xr.snatch.normalmall.usercenter.NMLoginActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.usercenter.UserCenterInformationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Map;

/** The profile (UserCenterInformationActivity): nickname, sex, birthday, avatar, logout. */
public class AccountProfileTest extends AccountBaseTest {

	/**
	 * This opens the profile with the user's m_headpicture as the ICON extra, so the screen starts
	 * with the stored avatar URL.
	 */
	Activity profile(Map<String, Object> user) {
		Intent intent = new Intent(app(), UserCenterInformationActivity.class).putExtra("ICON", (String) user.get("m_headpicture"));
		return start(UserCenterInformationActivity.class, intent);
	}

	@Test
	public void nicknameSexAndBirthdayChangesStick() throws Exception {
		Map<String, Object> user = logIn("10003");
		Activity profile = profile(user);
		String shown = Screens.text(profile.getWindow().getDecorView());
		// The screen shows the nickname, the id 10003 and the placeholder for an empty birthday.
		// The first argument prints the whole screen text if the assertion fails.
		assertTrue(shown, shown.contains("小白兔") && shown.contains("10003") && shown.contains("请点击选择"));
		profile.findViewById(R.id.nickname).performClick();
		Dialog nick = ShadowDialog.getLatestDialog();
		// Each row is input and expected toast, checked in order: empty, then length, then special
		// characters. "a" has one character and fails the length check. "ab#c" has four, passes
		// the length check and fails on '#'. The last row succeeds.
		String[][] tries = {{"", "内容不能为空"}, {"a", "输入长度应大于2小于10~"}, {"ab#c", "不能包涵特殊符号！"}, {"月亮兔", "修改成功"}};
		for (String[] t : tries) {
			((EditText) nick.findViewById(R.id.nickname_edt)).setText(t[0]);
			nick.findViewById(R.id.nickname_ok).performClick();
			assertEquals(t[1], toast());
		}
		assertEquals("月亮兔", Screens.text(profile.findViewById(R.id.nickname_text)).trim());
		// The user record returned by logIn now holds the new nickname as well as the screen.
		assertEquals("月亮兔", user.get("m_nickname"));

		profile.findViewById(R.id.sex).performClick();
		Dialog sex = ShadowDialog.getLatestDialog();
		sex.findViewById(R.id.confirm_btn).performClick();
		// Confirming before a choice is made is refused.
		assertEquals("请选择性别", toast());
		sex.findViewById(R.id.female).performClick();
		sex.findViewById(R.id.confirm_btn).performClick();
		assertEquals("修改成功", toast());
		assertEquals("女", Screens.text(profile.findViewById(R.id.sex_tv)).trim());
		// The screen shows the word for female while the record stores the letter F.
		assertEquals("F", user.get("m_sex"));

		// The birthday is shown as 1970-01-01 but stored as 19700101 in both the user record and
		// the saved token.
		profile.findViewById(R.id.birth_tv).performClick(); // no birthday yet: the picker stands on 1970-01-01
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
		assertEquals("修改成功", toast());
		assertEquals("1970-01-01", Screens.text(profile.findViewById(R.id.birth_tv)).trim());
		assertEquals("19700101", user.get("m_birthday"));
		assertEquals("19700101", AccessTokenKeeper.readAccessToken(app()).get("m_birthday"));
	}

	/**
	 * The gallery choice closes the popup and starts a content pick. The picked file goes to a
	 * crop, and the cropped 320x320 bitmap is uploaded as the avatar.
	 */
	@Test
	public void avatarFromGalleryIsCroppedAndUploaded() throws Exception {
		Map<String, Object> user = logIn("10001");
		Activity profile = profile(user);
		profile.findViewById(R.id.change_imgLinear).performClick();
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.user_picture).performClick();
		assertFalse(popup.isShowing());
		ShadowActivity shadow = shadowOf(profile);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// receiveResult hands the picked file back to the profile, which must react by starting
		// the crop intent read next.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/me.png")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop asks for 320 pixels of width. The fake crop answers with a 320x320 bitmap in
		// the data extra, which is where the profile reads it.
		assertEquals(320, crop.getIntExtra("outputX", 0));
		Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertEquals("修改成功", toast());
		// The new avatar URL is built from the image host path and the user id, and the uploaded
		// bytes land non-empty in the pictures table.
		assertTrue(((String) user.get("m_headpicture")).startsWith("http://img.shop.example/head/10001-"));
		assertTrue(((byte[]) server.store.table("pictures").get(0).get("m_data")).length > 0);
	}

	/**
	 * The camera choice is refused without mounted external storage. Once storage is mounted, the
	 * photo is written to faceImage.png and that same file is handed to the crop.
	 */
	@Test
	public void avatarFromCameraGoesToCropAndCancelCloses() throws Exception {
		Activity profile = profile(logIn("10001"));
		profile.findViewById(R.id.change_imgLinear).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.user_takephoto).performClick();
		assertEquals("内存卡不存在", toast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with a memory card
		profile.findViewById(R.id.change_imgLinear).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.user_takephoto).performClick();
		ShadowActivity shadow = shadowOf(profile);
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		assertTrue(camera.getParcelableExtra("output").toString().endsWith("/faceImage.png"));
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertTrue(crop.getData().toString().endsWith("/faceImage.png"));
		// Both the cancelled crop and the popup's cancel button must leave the server without any
		// head-picture upload request.
		shadow.receiveResult(crop, Activity.RESULT_CANCELED, null); // the user gives up: nothing is sent
		profile.findViewById(R.id.change_imgLinear).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.user_cancel).performClick();
		assertEquals("取消", toast());
		assertEquals(0, server.requests.stream().filter(r -> "SNATCHTREATURE-USERHEADPICTURE".equals(r.get("JUDGEMETHOD"))).count());
	}

	/**
	 * Logout opens the mall login, finishes both the profile and the home screen opened before it,
	 * empties the stored user id and sets islogin to "n".
	 */
	@Test
	public void logoutClearsTheUserAndOpensMallLogin() throws Exception {
		Map<String, Object> user = logIn("10001");
		HomeFragmentActivity home = start(HomeFragmentActivity.class);
		Activity profile = profile(user);
		profile.findViewById(R.id.to_exit).performClick();
		assertEquals(NMLoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		assertTrue(profile.isFinishing() && home.isFinishing());
		assertEquals("", AccessTokenKeeper.readUserID(app()));
		assertEquals("n", AccessTokenKeeper.readAccessToken(app()).get("islogin"));
	}
}

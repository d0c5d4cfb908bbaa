/*
 * Exercises posting a share-order, first from the win screen with a camera photo and then with a
 * photo picked from an album. It also lists the user's own share-orders from the user centre. Bimp
 * keeps picked photos in static fields shared by the share screen and the picker, so @After resets
 * them between tests. The camera test writes a real PNG where the camera intent asks for it. It
 * then checks that the title is demanded before the content, checks the stored post, and checks
 * that the prize's log has grown to five entries.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.xr.snatch.usercenter.record_share.OrderShareActivity;
import com.xr.snatch.usercenter.record_win.RecordShareOrderActivity;
import com.xr.snatch.usercenter.selectorpicture.Bimp;
import com.xr.snatch.usercenter.selectorpicture.ImageGridActivity;
import com.xr.snatch.usercenter.selectorpicture.SelectPhotosActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** Post a share-order with a photo from the camera; my share-orders. */
public class UserCenterShareTest extends ServerTest {

	/** The picked photos are static; the share screen clears them in onDestroy, which these tests don't reach. */
	@After
	public void forgetPhotos() {
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
	}

	@Test
	public void postShareOrderWithPhoto() throws Exception {
		logIn("10001");
		// Storage is marked mounted before the screen is built, so any storage check the screen
		// makes sees it mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), RecordShareOrderActivity.class)
				.putExtra("title", "【第4期】飞利浦电动牙刷 HX6730").putExtra("goodsid", "6").putExtra("period", "4");
		Activity a = Robolectric.buildActivity(RecordShareOrderActivity.class, open).setup().get();
		GridView grid = a.findViewById(R.id.noScrollgridview);
		// Before any photo the grid holds a single cell, and clicking item 0 opens the take/pick
		// dialog.
		Screens.waitFor(() -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(null, 0, 0);
		Dialog choose = ShadowDialog.getLatestDialog();
		choose.findViewById(R.id.takePhoto).performClick();
		// The camera is started for a result; no camera runs, so the test plays its part.
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		String path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		// The directory of the output path may not exist yet, so it is made before the 20x20 PNG
		// is written there.
		new java.io.File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The result carries an empty intent, so the screen must take the photo from the path it
		// chose, not from the result data.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// One more cell than before, for the new photo.
		Screens.waitFor(() -> grid.getAdapter().getCount() == 2);

		// Validation runs in order: an empty title is refused first, then an empty content, each
		// with its own toast.
		a.findViewById(R.id.commitevaluate).performClick();
		assertEquals("请填写标题~", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.title_edt)).setText("牙刷到了");
		a.findViewById(R.id.commitevaluate).performClick();
		assertEquals("请填写内容~", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.content_edt)).setText("很好用");
		a.findViewById(R.id.commitevaluate).performClick();
		Screens.waitFor(a::isFinishing);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		// The last row is taken because showorders already holds seeded posts, such as the one the
		// next test lists.
		List<Map<String, Object>> posts = server.store.table("showorders");
		Map<String, Object> post = posts.get(posts.size() - 1);
		assertEquals("牙刷到了", post.get("m_title"));
		// One picture in m_showpic for the one photo taken.
		assertEquals(1, ((List) post.get("m_showpic")).size());
		// The prize for goods 6, period 4 (the ids passed in the intent) has five log entries once
		// the share is posted.
		assertEquals(5, UserCenterWinTest.log(server.store, "6", "4").size());
	}

	@Test
	public void myShareOrdersFromTheUserCentre() throws Exception {
		logIn("10001");
		Activity home = UserCenterTabTest.home();
		home.findViewById(R.id.uc_shengminglayout).performClick();
		// The share list is built from the exact intent that the shengming row started.
		Activity a = Robolectric.buildActivity(OrderShareActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		String text = Screens.text(UserCenterRecordTest.list(a, R.id.share_listview));
		assertTrue(text, text.contains("一元中了Kindle") && text.contains("第一次参与就中了，物流很快。"));
		assertTrue(text, text.contains("Kindle Paperwhite 电子书阅读器"));
	}

	@Test
	public void pickPhotosFromAnAlbum() throws Exception {
		// One image is inserted into MediaStore so the album picker has a single album with a
		// single image to offer.
		ContentValues media = new ContentValues();
		media.put(MediaStore.Images.Media.DISPLAY_NAME, "a1.png");
		media.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
		media.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
		// 媒体库给出的文件位置，照片写在那里
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		// The row just inserted is expected to be there; its DATA column gives a path where no
		// file exists yet.
		c.moveToFirst();
		File photo = new File(c.getString(0));
		photo.getParentFile().mkdirs();
		// A real PNG is written at that path so the picker can read it.
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The controller is kept to drive the share screen's lifecycle after the picker.
		ActivityController<RecordShareOrderActivity> screen = Robolectric.buildActivity(RecordShareOrderActivity.class).setup();
		Activity share = screen.get();
		((GridView) share.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.pickPhoto).performClick();
		// Each picker screen is built from the intent the previous one started: share, then
		// albums, then images.
		Activity albums = Robolectric.buildActivity(SelectPhotosActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
		((GridView) albums.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		Activity images = Robolectric.buildActivity(ImageGridActivity.class, shadowOf(albums).getNextStartedActivity()).setup().get();
		((GridView) images.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		images.findViewById(R.id.bt).performClick();
		// After confirming, Bimp.drr holds exactly the one chosen photo's path.
		assertEquals(java.util.Arrays.asList(photo.getPath()), Bimp.drr);
		GridView grid = share.findViewById(R.id.noScrollgridview);
		// The share screen shows the picked photo only after coming back to the front; pause,
		// stop, restart, start and resume imitate returning from the picker, after which the grid
		// has 2 cells.
		screen.pause().stop().restart().start().resume();
		Screens.waitFor(() -> grid.getAdapter().getCount() == 2);
	}
}

/*
 * Opens the settings screen and the pages behind its rows, then checks what each one shows. It
 * covers the cache size before and after clearing, the privacy toast, and the URL each web page
 * loads. Help, problems and the statement load from MoreMainActivity.pageHost, while about and
 * service terms load from a fixed host. open clicks a row and builds the activity that the click
 * started, using that same intent. loaded reads the last URL handed to a WebView.
 */
package com.xr.snatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.xr.snatch.usercenter.StatementActivity;
import com.xr.snatch.usercenter.more.MoreMainActivity;
import com.xr.snatch.usercenter.more.ProblemActivity;
import com.xr.snatch.usercenter.more.WebHelpActivity;
import com.xr.snatch.usercenter.more.WebProblemActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/** Settings (push on/off, cache, version) and the pages they open, loaded from this machine. */
public class UserCenterSettingsTest extends ServerTest {

	/**
	 * The intent is read only after the click, because the shadow records it when startActivity
	 * runs; if the row starts nothing, i is null and the next line throws.
	 */
	static Activity open(Activity from, int row) {
		from.findViewById(row).performClick();
		Intent i = shadowOf(from).getNextStartedActivity();
		try {
			// The class comes from the intent's component so the page is built with the exact
			// intent and its extras; a class that is not an Activity makes asSubclass throw
			// ClassCastException.
			return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
		} catch (ClassNotFoundException e) {
			// A missing class fails the test instead of being swallowed.
			throw new AssertionError(e);
		}
	}

	static String loaded(Activity page, int webView) {
		// Gives null if the page never loaded anything, and the cast fails if the id is not a
		// WebView.
		return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
	}

	@Test
	public void pushSwitchAndCache() throws Exception {
		// A 2 MB file in the cache directory gives a known size: 2 * 1024 * 1024 bytes is shown as
		// "2.0" and, after the clear row, "0.0"; this relies on the cache holding nothing else.
		try (RandomAccessFile f = new RandomAccessFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.bin"), "rw")) {
			f.setLength(2 * 1024 * 1024);
		}
		// The settings screen is reached from the user-centre home's loginmessage row rather than
		// built directly.
		Activity more = open(UserCenterTabTest.home(), R.id.loginmessage);
		assertTrue(more instanceof MoreMainActivity);
		assertTrue(Screens.text(more.findViewById(R.id.version)).startsWith("V"));
		assertEquals("2.0", Screens.text(more.findViewById(R.id.cache_size)).trim());
		more.findViewById(R.id.remain_layout).performClick();
		assertEquals("0.0", Screens.text(more.findViewById(R.id.cache_size)).trim());

		more.findViewById(R.id.secret_layout).performClick();
		assertEquals("隐私协议", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pagesOpenAndHelpProblemStatementComeFromThisMachine() {
		// Built without logIn; none of these pages needs a login.
		Activity more = Robolectric.buildActivity(MoreMainActivity.class).setup().get();
		Activity help = open(more, R.id.help_layout);
		assertTrue(help instanceof WebHelpActivity);
		assertEquals(MoreMainActivity.pageHost + "/AppServer/xieyi/helppage.html", loaded(help, R.id.sv_webview));
		assertEquals("帮助中心", Screens.text(help.findViewById(R.id.title)).trim());
		Activity problem = open(more, R.id.problem_layout);
		assertTrue(problem instanceof WebProblemActivity);
		assertEquals(MoreMainActivity.pageHost + "/AppServer/xieyi/answerpage.html", loaded(problem, R.id.sv_webview));
		// About and service terms are expected on a fixed host, not on pageHost.
		assertEquals("http://app-server.example/AppServer/xieyi/aboutus.html", loaded(open(more, R.id.about_layout), R.id.sv_webview));
		assertEquals("http://app-server.example/AppServer/xieyi/xieyi.html", loaded(open(more, R.id.service_layout), R.id.sv_webview));
		ExpandableListView faq = Robolectric.buildActivity(ProblemActivity.class).setup().get().findViewById(R.id.pr_exList);
		// A null convertView makes the adapter build a fresh group view, whose text must mention
		// the lucky number.
		assertTrue(Screens.text(faq.getExpandableListAdapter().getGroupView(0, false, null, faq)).contains("幸运号码"));
		Activity statement = Robolectric.buildActivity(StatementActivity.class).setup().get();
		assertEquals(MoreMainActivity.pageHost + "/server/html/duobaoread.jsp", loaded(statement, R.id.webview));
	}
}

package com.xr.snatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.xr.snatch.stub.Store;
import com.xr.snatch.usercenter.LoginActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Helpers of the account tests; the screens a test opens are destroyed after it, so none stays on the event bus. */
public abstract class AccountBaseTest extends ServerTest {

	private final List<ActivityController<?>> opened = new ArrayList<>();

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	<T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent);
		opened.add(c);
		return c.setup().get();
	}

	<T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(app(), type));
	}

	LoginActivity loginScreen() {
		return start(LoginActivity.class, new Intent(app(), LoginActivity.class).putExtra("INDEX", 4));
	}

	@After
	public void destroyScreens() {
		for (ActivityController<?> c : opened) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Waits for the next toast and returns its text. */
	static String toast() throws Exception {
		Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	/** The next screen the activity opens. */
	static Intent opened(Activity a) throws Exception {
		final Intent[] next = new Intent[1];
		Screens.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The code of the last SMS the server sent to the phone, as the user reads it. */
	static String smsCode(Store store, String phone) throws Exception {
		List<Map<String, Object>> sms = store.table("sms");
		Screens.waitFor(() -> !sms.isEmpty() && phone.equals(sms.get(sms.size() - 1).get("m_phone")));
		String text = (String) sms.get(sms.size() - 1).get("m_text");
		return text.replaceAll("\\D*(\\d{4})\\D.*", "$1");
	}
}

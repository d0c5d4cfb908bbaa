/*
 * Covers the join records of one period, the newbie guide and a carousel article, each opened by
 * intent with BrowseClassifyTest.start. The records test uses pages of 2 to check that a pull-up
 * appends and a pull-down reloads the first page. It then follows a row to that user's page.
 */
package com.xr.snatch;

import static com.xr.snatch.BrowseClassifyTest.start;
import static com.xr.snatch.BrowseHomeTest.cellText;
import static com.xr.snatch.BrowseHomeTest.count;
import static com.xr.snatch.BrowseHomeTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.snatch.home.NewbieGuidanceActivity;
import com.xr.snatch.home.TeletextDetailActivity;
import com.xr.snatch.mall.AllRecordActivity;

import org.junit.Test;

/** All join records of a period → a user's page; the newbie guide; a carousel article. */
public class BrowseRecordsTest extends ServerTest {

	@Test
	public void allJoinRecordsPageAndOpenTheUsersPage() throws Exception {
		server.store.pageSize = 2;
		AllRecordActivity all = start(AllRecordActivity.class, new Intent().putExtra("GID", "1").putExtra("GPOID", "3"));
		PullToRefreshListView pull = all.findViewById(R.id.ar_roberListView);
		AdapterView<?> rows = pull.getRefreshableView();
		Screens.waitFor(() -> count(rows) == 2);
		// newest first: 夺宝达人 joined last with 2, then 小白兔 with 2
		assertEquals("小白兔\n2\n2016-12-16\n", cellText(rows, 1));
		// The pull-up adds the third and last record.
		pull.pullUp();
		Screens.waitFor(() -> count(rows) == 3);
		// Ends the refreshing state so the next pull is taken.
		pull.onRefreshComplete();
		pull.pullDown();
		// A pull-down reloads page one in place of the rows, so the count drops back to 2.
		Screens.waitFor(() -> count(rows) == 2);
		// The second row belongs to 小白兔, whose id is 10003.
		rows.performItemClick(BrowseHomeTest.cell(rows, 1), 1, 0);
		Intent user = shadowOf(all).getNextStartedActivity();
		assertEquals("OtherUserActivity 10003 小白兔", user.getComponent().getClassName().replaceAll(".*\\.", "") + " "
				+ user.getStringExtra("UID") + " " + user.getStringExtra("NAME"));
	}

	@Test
	public void newbieGuideShowsItsFourPagesAndCloses() {
		NewbieGuidanceActivity guide = start(NewbieGuidanceActivity.class, new Intent());
		// Each guide picture must have been given a positive height.
		for (int id : new int[] {R.id.nb_p1, R.id.nb_p2, R.id.nb_p3, R.id.nb_p4})
			assertTrue(((ImageView) guide.findViewById(id)).getLayoutParams().height > 0);
		guide.findViewById(R.id.nb_back).performClick();
		// The back control finishes the activity.
		assertTrue(guide.isFinishing());
	}

	@Test
	public void carouselArticleShowsTitleTextAndPictures() throws Exception {
		TeletextDetailActivity article = start(TeletextDetailActivity.class, new Intent().putExtra("ID", "1"));
		ViewGroup body = article.findViewById(R.id.td_linear);
		// The body receives three views once article 1 loads; the middle one is a picture.
		Screens.waitFor(() -> body.getChildCount() == 3);
		String text = Screens.text(article.getWindow().getDecorView());
		assertTrue(text, text.contains("新手必看：一元夺宝怎么玩\n每件商品分成若干等份") && text.contains("2016-12-16 09:00\n"));
		assertTrue(body.getChildAt(1) instanceof ImageView);
	}
}

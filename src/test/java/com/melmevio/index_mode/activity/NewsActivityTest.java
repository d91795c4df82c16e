/*
 * Exercises the news list screen: paging through the list footer, pull-to-refresh, row taps, and
 * the empty state with its retry button. The static helpers rows, clickFooter and pullDown are
 * also imported by the fragment tests. Those pass lists laid out the same way, with one footer as
 * the adapter's last position. Each test waits with waitFor because the list fills from the test
 * server asynchronously.
 */
package com.melmevio.index_mode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

public class NewsActivityTest extends AppTestBase {

	/** The rows of the list, without its footer. */
	public static int rows(ListView list) {
		// A list with footers reports them in its adapter count, so subtracting them leaves the
		// data rows. For example, 3 news plus 1 footer gives 4 - 1 = 3. Header views are not
		// subtracted.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** Clicks the list's footer text ("加载更多"), as a user asks for more. */
	public static View clickFooter(ListView list) {
		// The footer sits at the adapter's last position. The click goes to its first child, where
		// the load-more listener is expected.
		View footer = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		footer.performClick();
		return footer;
	}

	/** Pulls the refresh view down by 300px and lets go. */
	static void pullDown(View v) {
		// All three events share one timestamp. The 300px vertical move between down and up is the
		// pull the refresh view must react to.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 310, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 310, 0));
	}

	@Test
	public void pagesThroughTheNewsToTheLastPageAndReloadsOnPull() throws Exception {
		NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.myListView);
		// The first page holds three rows, and the footer click below asks for the next page,
		// which adds one more.
		waitFor(() -> rows(list) == 3);
		assertTrue(texts(list).contains("冰糖心苹果上市了"));
		clickFooter(list);
		waitFor(() -> rows(list) == 4);
		assertTrue(texts(list).contains("周末去哪儿吃烤包子"));
		// the last page: the footer goes and asks no more
		View footer = clickFooter(list);
		assertEquals(View.GONE, footer.getVisibility());
		// Changing the stored subject lets the test tell a real reload from old rows still on
		// screen.
		server.find("threads", "tid", "1").put("subject", "苹果节开幕");
		pullDown(activity.findViewById(R.id.myPullRefresh));
		// The refresh returns to the first page, three rows again, and shows the footer once more.
		waitFor(() -> rows(list) == 3 && texts(list).contains("苹果节开幕"));
		assertEquals(View.VISIBLE, footer.getVisibility());
	}

	@Test
	public void aRowOpensItsPost() throws Exception {
		NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.myListView);
		waitFor(() -> rows(list) == 3);
		list.getAdapter().getView(1, null, list).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BbsPostDetailActy.class.getName(), next.getComponent().getClassName());
		// The tid extra must match stored news row 1, which is the row tapped.
		assertEquals(server.table("news").getJSONObject(1).getString("tid"), next.getStringExtra("tid"));
	}

	@Test
	public void anEmptyListShowsTheErrorViewWhoseButtonRetries() throws Exception {
		JSONArray news = server.table("news");
		JSONArray saved = new JSONArray(news.toString());
		// Empties the shared table in place, keeping a copy to restore, so the first load finds no
		// news.
		while (news.length() > 0) {
			news.remove(0);
		}
		NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
		final View erro = activity.findViewById(R.id.myErroView);
		final ListView list = (ListView) activity.findViewById(R.id.myListView);
		waitFor(() -> erro.getVisibility() == View.VISIBLE);
		assertTrue(texts(erro).contains(activity.getString(R.string.error_msg_5)));
		// Rows are restored before the retry tap, so the button's reload yields three rows and
		// hides the error view.
		for (int i = 0; i < saved.length(); i++) {
			news.put(saved.get(i));
		}
		activity.findViewById(R.id.erro_btn).performClick();
		waitFor(() -> rows(list) == 3);
		assertFalse(erro.getVisibility() == View.VISIBLE);
	}
}

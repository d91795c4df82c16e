/*
 * Tests the events tab of MainActivity and its row taps. The rows show status texts. Tapping an
 * event of type 2 opens HuoDongInfoActivity with tid, type, eventid and isover. Tapping another
 * row opens the post detail screen for its tid.
 */
package com.melmevio.index_mode.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brivotra.huodong.HuoDongInfoActivity;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

import static com.melmevio.bbs_mode.activity.BbsPostDetailActyTest.pageOf;
import static com.melmevio.index_mode.activity.NewsActivityTest.rows;

public class HuodongFragmentTest extends AppTestBase {

	private static Intent tap(ListView list, int position) {
		// performItemClick goes through the list's item click listener, unlike performClick on the
		// row view. Position and id are both the position here.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf((Activity) list.getContext()).getNextStartedActivity();
	}

	@Test
	public void anEventPageOpensForType2AndThePostForOthers() throws Exception {
		View page = FocusFragmentTest.openTab(R.id.main_tab_huodong, HuodongFragment.class);
		final ListView list = (ListView) page.findViewById(R.id.huoDong_listView);
		waitFor(() -> rows(list) == 3);
		assertTrue(texts(list).containsAll(java.util.Arrays.asList("阿克苏苹果节", "进行中", "多浪河徒步", "已结束")));

		Intent event = tap(list, 0);// type "2"
		assertEquals(HuoDongInfoActivity.class.getName(), event.getComponent().getClassName());
		assertEquals("4", event.getStringExtra("tid"));
		assertEquals("2", event.getStringExtra("type"));
		assertEquals("1", event.getStringExtra("eventid"));
		assertEquals("0", event.getStringExtra("isover"));
		// The event screen is built from the very intent the tap produced. Its page must contain
		// the stored content of event 1.
		Activity info = Robolectric.buildActivity(HuoDongInfoActivity.class, event).setup().get();
		assertTrue(texts(info.getWindow().getDecorView()).contains("阿克苏苹果节"));
		assertTrue(pageOf(info).contains(server.find("events", "eventid", "1").getString("content")));

		// Row 1 is not the type 2 event, so the tap opens the post screen for thread 4.
		Intent post = tap(list, 1);
		assertEquals(BbsPostDetailActy.class.getName(), post.getComponent().getClassName());
		assertEquals("4", post.getStringExtra("tid"));
	}
}

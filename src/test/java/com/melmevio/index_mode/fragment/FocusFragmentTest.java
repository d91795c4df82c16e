/*
 * Tests the followed-users tab of MainActivity: its rows for the logged-in user's follows, the tap
 * into a post, a subject holding an img tag, and the logged-out message. openTab is also used by
 * HuodongFragmentTest. It builds MainActivity, clicks a tab and returns the view of the first
 * attached fragment of the given class.
 */
package com.melmevio.index_mode.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brivotra.activity.MainActivity;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

import static com.melmevio.index_mode.activity.NewsActivityTest.rows;

public class FocusFragmentTest extends AppTestBase {

	/** MainActivity with the tab of the fragment class shown. */
	static View openTab(int tabId, Class<? extends Fragment> cls) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tabId).performClick();
		// Searches the attached fragments by class, so it does not depend on the tag or id the tab
		// adds them with. If none match, the test fails.
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(cls + " not shown");
	}

	@Test
	public void showsTheFollowedUsersPostsAndARowOpensThePost() throws Exception {
		loginAs("1");// follows users 2 and 3
		View page = openTab(R.id.main_tab_focus, FocusFragment.class);
		final ListView list = (ListView) page.findViewById(R.id.myListView);
		waitFor(() -> rows(list) == 3);
		View row = list.getAdapter().getView(0, null, list);
		List<String> shown = texts(row);
		// The row's texts serve as the failure message, so a missing one is easy to spot.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("苹果姐姐", "5", "冰糖心苹果上市了", "阿克苏美食", "8", "2")));
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_3).getVisibility());
		assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("版主"));// an admin's badge
		row.performClick();
		// The fragment starts the post through its host activity, so the list's context is cast to
		// reach that activity's recorded intent.
		Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(BbsPostDetailActy.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("tid"));
		// The intent must also carry view_pid and page extras. Their values are not fixed by this
		// test.
		assertTrue(next.hasExtra("view_pid") && next.hasExtra("page"));
	}

	@Test
	public void aSubjectWithAWebPictureStillShowsItsRow() throws Exception {
		loginAs("1");
		// The subject gets an img tag pointing at the test server. The row must still show the
		// text ahead of the tag.
		server.find("threads", "tid", "1").put("subject", "冰糖心苹果<img src=\"" + server.abs("/pic/t1a.png") + "\">");
		final ListView list = (ListView) openTab(R.id.main_tab_focus, FocusFragment.class).findViewById(R.id.myListView);
		waitFor(() -> rows(list) == 3);
		assertTrue(texts(list.getAdapter().getView(0, null, list)).stream().anyMatch(t -> t.startsWith("冰糖心苹果")));
	}

	@Test
	public void loggedOutShowsTheServersMessage() throws Exception {
		// There is no loginAs here, so the request goes out without a user and the server's reply
		// text appears in the error view.
		View page = openTab(R.id.main_tab_focus, FocusFragment.class);
		final View erro = page.findViewById(R.id.myErroView);
		waitFor(() -> erro.getVisibility() == View.VISIBLE);
		assertTrue(texts(erro).contains("请先登录"));
	}
}

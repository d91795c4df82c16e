/*
 * Tests the reading list fragment in two roles. First as the headline list inside MainActivity,
 * where a non-headline thread stays out. Then as a category fragment given a Top_nav_bean id of 1
 * in a bare host, where it lists forum 1's threads and pages by footer. A new thread is stored
 * before the category loads, so a second page exists.
 */
package com.melmevio.index_mode.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.widget.ListView;

import com.brivotra.activity.MainActivity;
import com.melmevio.index_mode.entity.Top_nav_bean;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

import static com.melmevio.index_mode.activity.NewsActivityTest.clickFooter;
import static com.melmevio.index_mode.activity.NewsActivityTest.rows;

public class YueDuFragmentTest extends AppTestBase {

	@Test
	public void headlineInMainActivityAndACategoryPagedByCid() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView headline = (ListView) main.findViewById(R.id.myListView);
		waitFor(() -> rows(headline) == 3);
		List<String> shown = texts(headline);
		assertTrue(shown.contains("周末去哪儿吃烤包子"));
		assertFalse(shown.contains("版规：发帖请选对版块"));// not a headline

		// Thread 6 in forum 1 gives the category one row more than its first page of three. The
		// footer click therefore adds it as the fourth row.
		server.table("threads").put(new JSONObject().put("tid", "6").put("fid", "1").put("authorid", "1")
				.put("subject", "红枣节报名").put("views", "5").put("pics", new JSONArray()));
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		YueDuFragment category = new YueDuFragment();
		Top_nav_bean bean = new Top_nav_bean();
		bean.setId("1");
		// Id 1 acts as the forum: forum 1's threads appear below, and forum 2's do not.
		category.setTopNavBean(bean);
		host.getFragmentManager().beginTransaction().add(android.R.id.content, category).commit();
		// Runs the commit at once, so the fragment's view exists for findViewById below.
		host.getFragmentManager().executePendingTransactions();
		category.onStart();// the host's second onStart, as MainActivity makes it
		final ListView list = (ListView) host.findViewById(R.id.myListView);
		waitFor(() -> rows(list) == 3);
		assertTrue(texts(list).contains("版规：发帖请选对版块"));
		assertFalse(texts(list).contains("多浪河公园徒步活动回顾"));// forum 2
		clickFooter(list);
		waitFor(() -> rows(list) == 4);
		// The new thread is the fourth child, and its first text is the subject.
		assertEquals("红枣节报名", texts(list.getChildAt(3)).get(0));
	}
}

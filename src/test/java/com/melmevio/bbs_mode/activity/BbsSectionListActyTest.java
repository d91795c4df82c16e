/*
 * Checks the forum section list for fid 1: the section title, five rows with adverts placed by
 * their row numbers, and where taps on a thread, its section label and an advert lead. A second
 * test drives SectionListAdapter directly with adverts placed past the end of a single thread. It
 * also checks that a SectionSubAdapter row opens its sub-forum's section.
 */
package com.melmevio.bbs_mode.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.iappa.bbs.bean.AvertBean;
import com.melmevio.bbs_mode.adapter.SectionListAdapter;
import com.melmevio.bbs_mode.adapter.SectionSubAdapter;
import com.melmevio.bbs_mode.entity.SectionListBean;
import com.melmevio.bbs_mode.entity.SectionSubBean;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

public class BbsSectionListActyTest extends AppTestBase {

	@Test
	public void sectionShowsItsThreadsWithAdvertsAtTheirRowsAndRowsOpenTheirTargets() throws Exception {
		BbsSectionListActy acty = Robolectric.buildActivity(BbsSectionListActy.class, new Intent().putExtra("fid", "1")).setup().get();
		final ListView list = (ListView) acty.findViewById(R.id.myListView);
		// Threads arrive asynchronously, so the test waits until the adapter has any rows before
		// reading them.
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertTrue(texts(acty.findViewById(R.id.myTopBar)).contains("阿克苏美食"));
		// threads 1, 2, 3, newest first; adverts at rows 2 and 4
		String[] shown = { "冰糖心苹果上市了", "冰糖心苹果产地直发", "版规：发帖请选对版块", "老城烤包子买一送一", "周末去哪儿吃烤包子" };
		assertEquals(shown.length, list.getAdapter().getCount());
		for (int i = 0; i < shown.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Indexes 1 and 3 are the advert rows, the second and fourth rows. Only those show the
			// gg_mode block, and thread rows hide it.
			assertEquals(i == 1 || i == 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.gg_mode).getVisibility());
			assertTrue(texts(row).contains(shown[i]));
		}
		View first = list.getAdapter().getView(0, null, list);
		// The first thread row is expected to show the author, the posting time and two counts.
		assertTrue(texts(first).containsAll(Arrays.asList("苹果姐姐", "2024-10-20 09:30", "120", "2")));
		first.performClick();
		Intent post = shadowOf(acty).getNextStartedActivity();
		assertEquals(BbsPostDetailActy.class.getName(), post.getComponent().getClassName());
		assertEquals("1", post.getStringExtra("tid"));
		// The section label inside a thread row opens that thread's own section, here fid 1 again.
		first.findViewById(R.id.bankuai_txt).performClick();
		Intent section = shadowOf(acty).getNextStartedActivity();
		assertEquals(BbsSectionListActy.class.getName(), section.getComponent().getClassName());
		assertEquals("1", section.getStringExtra("fid"));
		list.getAdapter().getView(1, null, list).performClick();
		Intent ad = shadowOf(acty).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		// An advert row opens its link with ACTION_VIEW, built from the server's base address.
		assertEquals(server.base() + "/ad?aid=1", ad.getDataString());
	}

	@Test
	public void advertsPastTheEndAreAppendedWhileTheyFitAndSubForumsOpenTheirSection() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(host);
		ArrayList<AvertBean> ads = new ArrayList<AvertBean>();
		for (String row : new String[] { "2", "3", "5" }) {
			AvertBean a = new AvertBean();
			a.parse(new JSONObject().put("hangnums", row).put("title", "ad" + row));
			ads.add(a);
		}
		SectionListBean t = new SectionListBean();
		t.parse(server.threadJson(server.find("threads", "tid", "2")));
		SectionListAdapter adapter = new SectionListAdapter(host, "dateline");
		adapter.setAvertBean(ads);
		adapter.setThreadData(new ArrayList<SectionListBean>(Arrays.asList(t)));
		// row 2 and then row 3 fit at the end of the growing list, row 5 does not
		assertEquals(3, adapter.getCount());
		// Index 2 is the third row, so it holds the advert placed at row 3.
		assertTrue(texts(adapter.getView(2, null, parent)).contains("ad3"));

		SectionSubBean sub = new SectionSubBean();
		sub.parse(new JSONObject().put("fid", "2").put("name", "便民信息"));
		SectionSubAdapter subAdapter = new SectionSubAdapter(host);
		subAdapter.setThreadData(new ArrayList<SectionSubBean>(Arrays.asList(sub)));
		View row = subAdapter.getView(0, null, parent);
		assertEquals(Arrays.asList("便民信息"), texts(row));
		row.performClick();
		Intent section = shadowOf(host).getNextStartedActivity();
		assertEquals(BbsSectionListActy.class.getName(), section.getComponent().getClassName());
		// The sub-forum row passes its own fid, 2, to the section screen.
		assertEquals("2", section.getStringExtra("fid"));
	}
}

/*
 * Pins how IndexChildAdapter lays out the home list for the indexmode stored in shared
 * preferences, and where each row's tap leads. Mode 0 shows news only, mode 1 threads and advert,
 * mode 2 both. The adapter helper writes the mode and builds news beans 101 to 10n, the first
 * carrying three pictures. It adds thread beans 1 and 4 from the test server and one advert set
 * for thread row 2, then hands them over with setAvertBean and setAllData. Some tests pass one
 * row's view back to getView for another kind of row, to check the view is fully reset.
 */
package com.melmevio.index_mode.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.iappa.app.AppApplication;
import com.iappa.bbs.bean.AvertBean;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.index_mode.activity.NewsActivity;
import com.melmevio.index_mode.entity.Newslist_Bean;
import com.melmevio.index_mode.entity.Threadlist_Bean;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

public class IndexChildAdapterTest extends AppTestBase {
	private Activity host;
	private ListView parent;

	/** news 101…10n (101 with three pictures), threads 1 and 4, an advert at thread row 2, in the given index mode **/
	private IndexChildAdapter adapter(int mode, int news) throws Exception {
		// The mode is read from the application's shared preferences, so it is committed there
		// before the adapter is made.
		AppApplication.getInstance().shared.edit().putInt("indexmode", mode).commit();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		parent = new ListView(host);
		ArrayList<Newslist_Bean> newsList = new ArrayList<Newslist_Bean>();
		for (int i = 1; i <= news; i++) {
			Newslist_Bean n = new Newslist_Bean();
			// tid is "10" + i, so six news give 101 to 106. The first gets three picture URLs on
			// the test server, the others an empty array.
			n.parse(new JSONObject().put("tid", "10" + i).put("subject", "新闻" + i).put("views", "7")
					.put("pics", i == 1 ? new JSONArray(Arrays.asList(server.abs("/pic/a.png"), server.abs("/pic/b.png"), server.abs("/pic/c.png"))) : new JSONArray()));
			newsList.add(n);
		}
		ArrayList<Threadlist_Bean> threads = new ArrayList<Threadlist_Bean>();
		for (String tid : new String[] { "1", "4" }) {
			Threadlist_Bean t = new Threadlist_Bean();
			t.parse(server.threadJson(server.find("threads", "tid", tid)));
			threads.add(t);
		}
		AvertBean ad = new AvertBean();
		// hangnums 2 puts the advert as the second row of the thread part. That is position 1 in
		// thread mode, and position 7 in mixed mode with a more row.
		ad.parse(new JSONObject().put("hangnums", "2").put("title", "便民家政服务").put("link", server.base() + "/ad?aid=3"));
		IndexChildAdapter adapter = new IndexChildAdapter(host);
		adapter.setAvertBean(new ArrayList<AvertBean>(Arrays.asList(ad)));
		adapter.setAllData(newsList, threads);
		return adapter;
	}

	private Intent tap(View v) {
		v.performClick();
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void mixedModeShowsNewsMoreRowThreadsAndAdvertAndTheirTapsOpenTheirScreens() throws Exception {
		IndexChildAdapter adapter = adapter(2, 6);
		// Mixed mode with six news gives five news rows, the more row at 5, thread 1 at 6, the
		// advert at 7 and thread 4 at 8: 5 + 1 + 3 = 9.
		assertEquals(9, adapter.getCount());
		View news = adapter.getView(0, null, parent);
		assertTrue(texts(news).containsAll(Arrays.asList("新闻1", "7人气")));
		// The picture strip shows for news 1, the one given three pictures.
		assertEquals(View.VISIBLE, news.findViewById(R.id.news_pics).getVisibility());
		Intent post = tap(news);
		assertEquals(BbsPostDetailActy.class.getName(), post.getComponent().getClassName());
		assertEquals("101", post.getStringExtra("tid"));
		View more = adapter.getView(5, null, parent);
		assertEquals(View.VISIBLE, more.findViewById(R.id.more_news).getVisibility());
		// The sixth news slot becomes the more row: its strip is shown, the news layout hidden,
		// and a tap opens NewsActivity.
		assertEquals(View.GONE, more.findViewById(R.id.news_layout).getVisibility());
		assertEquals(NewsActivity.class.getName(), tap(more).getComponent().getClassName());
		View thread = adapter.getView(6, null, parent);
		assertTrue(texts(thread).containsAll(Arrays.asList("苹果姐姐", "冰糖心苹果上市了", "阿克苏美食")));
		assertEquals("1", tap(thread).getStringExtra("tid"));
		// The section area inside a thread row has its own tap, opening the section list with the
		// thread's fid and forum name.
		Intent section = tap(thread.findViewById(R.id.bankuai_layout));
		assertEquals(BbsSectionListActy.class.getName(), section.getComponent().getClassName());
		assertEquals("1", section.getStringExtra("fid"));
		assertEquals("阿克苏美食", section.getStringExtra("name"));
		// the advert row on the recycled view of the three-picture article shows the advert alone
		View ad = adapter.getView(7, news, parent);
		assertEquals(Arrays.asList("便民家政服务"), texts(ad));
		// The advert opens its link as the intent's data string, not as an extra.
		assertEquals(server.base() + "/ad?aid=3", tap(ad).getDataString());
		assertEquals("4", tap(adapter.getView(8, null, parent)).getStringExtra("tid"));
	}

	@Test
	public void indexModeChoosesTheRowsAndFiveNewsHaveNoMoreRow() throws Exception {
		// news mode: the news only, the sixth a plain news row
		IndexChildAdapter adapter = adapter(0, 6);
		// News mode shows all six news, and no more row replaces the sixth.
		assertEquals(6, adapter.getCount());
		assertTrue(texts(adapter.getView(5, null, parent)).contains("新闻6"));
		// thread mode: the threads and the advert
		adapter = adapter(1, 0);
		assertEquals(3, adapter.getCount());
		// Thread mode has no more row. Position 1 is the advert, with its gg_mode view shown.
		assertEquals(View.VISIBLE, adapter.getView(1, null, parent).findViewById(R.id.gg_mode).getVisibility());
		// mixed mode, five news: the last one carries the divider and the threads follow
		adapter = adapter(2, 5);
		// Five news fit without a more row, 5 + 3 = 8. The last news is at 4 and thread 1 follows
		// at 5.
		assertEquals(8, adapter.getCount());
		View last = adapter.getView(4, null, parent);
		assertTrue(texts(last).contains("新闻5"));
		assertEquals(View.VISIBLE, last.findViewById(R.id.news_thread_mid).getVisibility());
		assertEquals("1", tap(adapter.getView(5, null, parent)).getStringExtra("tid"));
	}

	@Test
	public void sevenNewsShowSixRowsThenTheThreadsAndThreadModeTheThreadsAlone() throws Exception {
		IndexChildAdapter adapter = adapter(2, 7);
		// Seven news still give nine rows: five news plus the more row, and news 6 and 7 are not
		// shown.
		assertEquals(9, adapter.getCount());
		// the strip, on the three-picture article's recycled view, hides its pictures and opens the news list
		View more = adapter.getView(5, adapter.getView(0, null, parent), parent);
		assertEquals(View.GONE, more.findViewById(R.id.news_pics).getVisibility());
		assertEquals(NewsActivity.class.getName(), tap(more).getComponent().getClassName());
		View thread = adapter.getView(6, null, parent);
		assertTrue(texts(thread).contains("冰糖心苹果上市了"));
		assertEquals("1", tap(thread).getStringExtra("tid"));
		// Thread mode ignores the two news: thread 1, the advert, then thread 4 at position 2.
		adapter = adapter(1, 2);
		assertEquals(3, adapter.getCount());
		assertEquals("4", tap(adapter.getView(2, null, parent)).getStringExtra("tid"));
	}
}

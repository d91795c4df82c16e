/*
 * Checks which layout section CustomStyleAdapter shows for each thread, with adverts placed at
 * rows 2 and 3 among three threads. It also checks where taps on thread and advert rows lead, and
 * how the count changes when fewer threads or null are given. A second test renders single rows of
 * SectionSeachAdapter, HotLifeAdapter and Find_ZhuanTi_Adapter and checks their texts and one tap.
 */
package com.melmevio.bbs_mode.adapter;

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
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.bbs_mode.entity.BbsTopBean;
import com.melmevio.bbs_mode.entity.SectionListBean;
import com.melmevio.find_mode.adapter.Find_ZhuanTi_Adapter;
import com.melmevio.find_mode.entity.Find_ZhuangTiBean;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

public class CustomStyleAdapterTest extends AppTestBase {

	/**
	 * Builds beans from the server's thread records in the order the tids are given, so the row
	 * order follows the arguments.
	 */
	private ArrayList<SectionListBean> threads(String... tids) throws Exception {
		ArrayList<SectionListBean> list = new ArrayList<SectionListBean>();
		for (String tid : tids) {
			SectionListBean t = new SectionListBean();
			t.parse(server.threadJson(server.find("threads", "tid", tid)));
			list.add(t);
		}
		return list;
	}

	@Test
	public void templatesSevenEightNineAndAdvertRowsAndTheirTaps() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(host);
		ArrayList<AvertBean> ads = new ArrayList<AvertBean>();
		for (String row : new String[] { "2", "3" }) {
			AvertBean a = new AvertBean();
			a.parse(new JSONObject().put("hangnums", row).put("title", "ad" + row).put("link", server.base() + "/ad?aid=" + row));
			ads.add(a);
		}
		CustomStyleAdapter adapter = new CustomStyleAdapter(host);
		adapter.setAvertBean(ads);
		adapter.setThreadData(threads("2", "1", "5"));
		// Expected visible section per row: threads 2, 1 and 5 at indexes 0, 3 and 4, and the
		// adverts at indexes 1 and 2.
		int[] sections = { R.id.custom_style3, R.id.custom_gg, R.id.custom_gg, R.id.custom_style1, R.id.custom_style2 };
		assertEquals(sections.length, adapter.getCount());
		View[] rows = new View[5];
		for (int i = 0; i < 5; i++) {
			rows[i] = adapter.getView(i, null, parent);
			assertEquals(View.VISIBLE, rows[i].findViewById(sections[i]).getVisibility());
		}
		assertTrue(texts(rows[0]).contains("版规：发帖请选对版块"));
		// The first thread row keeps the space of its section label but hides it.
		assertEquals(View.INVISIBLE, rows[0].findViewById(R.id.default_bankuai_layout).getVisibility());
		assertTrue(texts(rows[1]).contains("ad2"));
		// template 8: three pictures, no warning strip for an empty field1
		assertEquals(View.VISIBLE, rows[3].findViewById(R.id.img_3).getVisibility());
		assertEquals(View.GONE, rows[3].findViewById(R.id.layoutWarn).getVisibility());
		// The row is expected to show the title, salary, requirement and three tags of thread 5.
		assertTrue(texts(rows[4]).containsAll(Arrays.asList("招聘：门店店员两名", "月薪4000起", "需会普通话", "全职", "包吃", "包住")));
		rows[3].performClick();
		Intent post = shadowOf(host).getNextStartedActivity();
		assertEquals(BbsPostDetailActy.class.getName(), post.getComponent().getClassName());
		assertEquals("1", post.getStringExtra("tid"));
		rows[2].performClick();
		// An advert row opens the link from its own bean, here aid 3.
		assertEquals(server.base() + "/ad?aid=3", shadowOf(host).getNextStartedActivity().getDataString());
		// rows count against the threads given, not the grown list: after one thread, row 3 is dropped
		adapter.setThreadData(threads("3"));
		// One thread plus the advert at row 2 gives 2. The advert at row 3 would need a third row
		// and is dropped.
		assertEquals(2, adapter.getCount());
		// no threads: the adverts past the end are dropped, nothing throws
		adapter.setThreadData(null);
		assertEquals(0, adapter.getCount());
	}

	@Test
	public void searchHotAndTopicRowsAsCoded() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(host);
		SectionSeachAdapter search = new SectionSeachAdapter(host);
		search.setThreadData(threads("4"));
		View row = search.getView(0, null, parent);
		// A search row shows the author, title, section name and a count. It hides level_bg and
		// shows the second image.
		assertTrue(texts(row).containsAll(Arrays.asList("苹果姐姐", "多浪河公园徒步活动回顾", "便民信息", "88")));
		assertEquals(View.GONE, row.findViewById(R.id.level_bg).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_2).getVisibility());
		row.performClick();
		assertEquals("4", shadowOf(host).getNextStartedActivity().getStringExtra("tid"));

		BbsTopBean block = new BbsTopBean();
		block.parse(new JSONObject().put("blockname", "美食"));
		// A hot block row and a topic row each show only their one title.
		assertEquals(Arrays.asList("美食"), texts(new HotLifeAdapter(host, Arrays.asList(block)).getView(0, null, parent)));
		Find_ZhuangTiBean topic = new Find_ZhuangTiBean();
		topic.parse(new JSONObject().put("title", "天山神木园"));
		assertEquals(Arrays.asList("天山神木园"), texts(new Find_ZhuanTi_Adapter(host, Arrays.asList(topic)).getView(0, null, parent)));
	}
}

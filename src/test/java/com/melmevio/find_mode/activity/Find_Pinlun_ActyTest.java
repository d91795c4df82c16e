/*
 * Checks the comment list screen for a find item and the adapter behind it. The first test opens
 * the screen with a FindCommonBean extra and waits for the asynchronous load. It checks the rows
 * and follows the comment button to the send screen. While the list is stopped, it stores a row
 * and raises GameStatic.updateFlag, as a finished send would, and expects the restart to reload
 * the list and lower the flag. The second test drives Find_Pinlun_Adapter directly to pin its cap
 * of six rows and the last row's link to the full list.
 */
package com.melmevio.find_mode.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brivotra.games.utils.GameStatic;
import com.melmevio.find_mode.adapter.Find_Pinlun_Adapter;
import com.melmevio.find_mode.entity.FindCommonBean;
import com.melmevio.find_mode.entity.Fing_PingLun_Bean;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

public class Find_Pinlun_ActyTest extends AppTestBase {

	/**
	 * Builds the bean through its own parse from a JSON object holding only the id, the same path
	 * that server data takes.
	 */
	private static FindCommonBean item(String id) throws Exception {
		FindCommonBean bean = new FindCommonBean();
		bean.parse(new JSONObject().put("id", id));
		return bean;
	}

	@Test
	public void listsTheItemsCommentsOpensTheSendScreenAndReloadsWhenACommentWasSent() throws Exception {
		ActivityController<Find_Pinlun_Acty> controller = Robolectric.buildActivity(Find_Pinlun_Acty.class,
				new Intent().putExtra("ibean", item("1"))).setup();
		Find_Pinlun_Acty acty = controller.get();
		final ListView list = (ListView) acty.findViewById(R.id.myListView);
		// The list starts empty. Waiting for any row keeps the count below from racing the load.
		waitFor(() -> list.getAdapter().getCount() > 0);
		// item 1's three comments, newest first; the empty one hides its text
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(texts(list.getAdapter().getView(0, null, list)).containsAll(
				Arrays.asList("阿克苏小王", "2024-10-22 19:05", "周末就去", "发现")));
		// Row 1 is the comment with empty content. Its subject text view is hidden rather than
		// shown blank.
		View empty = list.getAdapter().getView(1, null, list);
		assertTrue(texts(empty).contains("版主老李"));
		assertEquals(View.GONE, empty.findViewById(R.id.subject_txt).getVisibility());

		acty.findViewById(R.id.pinlun_btn).performClick();
		// The click starts nothing real under the test. The shadow records the intent so its
		// target class and id extra can be checked.
		Intent send = shadowOf(acty).getNextStartedActivity();
		assertEquals(FindPinlunSendActivity.class.getName(), send.getComponent().getClassName());
		assertEquals("1", send.getStringExtra("id"));
		// the send screen stores a comment and sets the flag before it closes
		controller.pause().stop();
		server.table("findcomments").put(new JSONObject("{cid:'5',id:'1',uid:'2',content:'好地方',created:'2024-10-23 10:00'}"));
		GameStatic.updateFlag = true;
		// On resume the screen is expected to see the raised flag and reload, now four rows with
		// the new comment first, and then reset the flag to false.
		controller.restart().resume();
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("好地方"));
		assertFalse(GameStatic.updateFlag);
	}

	@Test
	public void showMoreCapsTheListAtSixRowsAndTheSixthOpensAllComments() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(host);
		ArrayList<Fing_PingLun_Bean> comments = new ArrayList<Fing_PingLun_Bean>();
		// Seven comments is one more than the cap, so both the cap and the more row come into
		// play.
		for (int i = 1; i <= 7; i++) {
			Fing_PingLun_Bean c = new Fing_PingLun_Bean();
			c.parse(new JSONObject().put("user_name", "u" + i).put("content", "c" + i));
			comments.add(c);
		}
		Find_Pinlun_Adapter adapter = new Find_Pinlun_Adapter(host);
		adapter.setMyGameBean(item("2"));
		// With show-more on, seven comments give five comment rows (c1 to c5) and a sixth row for
		// more. getCount is therefore 6, and c6 and c7 are not shown.
		adapter.setShowMore(true);
		adapter.setData(comments);
		assertEquals(6, adapter.getCount());
		assertTrue(texts(adapter.getView(4, null, parent)).contains("c5"));
		View more = adapter.getView(5, null, parent);
		// The more row hides the comment layout. Its more_pinlun view opens the full list for the
		// item set with setMyGameBean, id 2.
		assertEquals(View.GONE, more.findViewById(R.id.app_layout).getVisibility());
		more.findViewById(R.id.more_pinlun).performClick();
		Intent all = shadowOf(host).getNextStartedActivity();
		assertEquals(Find_Pinlun_Acty.class.getName(), all.getComponent().getClassName());
		assertEquals("2", ((FindCommonBean) all.getSerializableExtra("ibean")).getId());
		// fewer than six comments: no "more" row
		adapter.setData(new ArrayList<Fing_PingLun_Bean>(comments.subList(0, 4)));
		assertEquals(4, adapter.getCount());
	}
}

/*
 * Tests two screens that show other users, using the server object and helpers that AppTestBase
 * provides. The first opens the other-user page for uid 2, waits for that user's threads to load,
 * and opens the post detail for a tapped row. The second checks the liking-users adapter: its row
 * sends a guest to the login screen and a logged-in user to the tapped person's page. Both tests
 * read the next started intent from Robolectric's activity shadow.
 */
package com.melmevio.person_mode.activity;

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

import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.person_mode.adapter.LikePersonsAdapter;
import com.melmevio.person_mode.entity.LikePersonsBean;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

public class OtherIno_ActyTest extends AppTestBase {

	@Test
	public void showsTheUsersNameAndThreadsAndARowOpensThePost() throws Exception {
		OtherIno_Acty acty = Robolectric.buildActivity(OtherIno_Acty.class, new Intent().putExtra("uid", "2")).setup().get();
		final ListView list = (ListView) acty.findViewById(R.id.myListView);
		// The thread list fills asynchronously, so the test polls until the adapter has rows
		// before it checks the title bar or the row count.
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertTrue(texts(acty.findViewById(R.id.myTopBar)).contains("苹果姐姐"));
		// user 2's threads 1 and 4, newest first
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the older thread, tid 4, because the list is newest first; passing a null
		// convertView makes the adapter inflate a fresh row.
		View row = list.getAdapter().getView(1, null, list);
		assertTrue(texts(row).containsAll(Arrays.asList("多浪河公园徒步活动回顾", "便民信息", "12", "0")));
		assertEquals(View.GONE, row.findViewById(R.id.level_bg).getVisibility());
		row.performClick();
		Intent post = shadowOf(acty).getNextStartedActivity();
		assertEquals(BbsPostDetailActy.class.getName(), post.getComponent().getClassName());
		assertEquals("4", post.getStringExtra("tid"));
	}

	@Test
	public void aLikingUserOpensTheirPageWhenLoggedInAndTheLoginOtherwise() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LikePersonsBean person = new LikePersonsBean();
		person.parse(new JSONObject().put("uid", "3").put("username", "版主老李").put("signature", "管版"));
		LikePersonsAdapter adapter = new LikePersonsAdapter(host);
		adapter.setData(new ArrayList<LikePersonsBean>(Arrays.asList(person)));
		View row = adapter.getView(0, null, new ListView(host));
		assertEquals(Arrays.asList("版主老李", "管版"), texts(row));
		row.performClick();
		// Nobody is logged in yet, so the first click starts the login screen. After loginAs, a
		// second click on the same row opens uid 3's page, so the row checks login state when it
		// is clicked, not when it is bound.
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		loginAs("1");
		row.performClick();
		Intent other = shadowOf(host).getNextStartedActivity();
		assertEquals(OtherIno_Acty.class.getName(), other.getComponent().getClassName());
		assertEquals("3", other.getStringExtra("uid"));
	}
}

/*
 * Exercises AddNewfriendsAdapter with two friend requests for user 1. For request 2, it renders
 * the row, accepts it, and checks the request status on the server, the redrawn row, the local
 * contacts table and the end of UserCenterFragment.names. For request 9, which the server does not
 * know, the refusal's message is shown and the bean stays unaccepted.
 */
package com.brivotra.near.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.brivotra.fragment.UserCenterFragment;
import com.brivotra.near.bean.GetFriendBean;
import com.brivotra.near.bean.GetNewFriendBean;
import com.iappa.app.AppApplication;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

public class AddNewfriendsAdapterTest extends AppTestBase {

	/**
	 * Builds a request bean from JSON, always with gender 2, which the contacts check later
	 * expects to be copied.
	 */
	private static GetNewFriendBean request(String fuid, String username, String note) throws Exception {
		GetNewFriendBean bean = new GetNewFriendBean();
		bean.parse(new JSONObject().put("fuid", fuid).put("username", username).put("note", note).put("gender", "2"));
		return bean;
	}

	@Test
	public void acceptingARequestStoresTheFriendEverywhereAndARefusalShowsItsMessage() throws Exception {
		loginAs("1");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(host);
		final List<GetNewFriendBean> requests = new ArrayList<GetNewFriendBean>(Arrays.asList(
				request("2", "苹果姐姐", "我是苹果姐姐附言：一起去徒步吧"), request("9", "路人", "你好")));
		AddNewfriendsAdapter adapter = new AddNewfriendsAdapter(host, requests);
		View row = adapter.getView(0, null, parent);
		// The note goes in as 我是苹果姐姐附言：一起去徒步吧, but the row shows only the text after 附言：.
		assertEquals(Arrays.asList("苹果姐姐", "一起去徒步吧"), texts(row));
		assertEquals(R.drawable.gotoadd_icon, shadowOf(row.findViewById(R.id.addfriend).getBackground()).getCreatedFromResId());

		row.findViewById(R.id.addfriend).performClick();
		// Accepting is asynchronous, so the test waits for the bean's isFriend to become 1.
		waitFor(() -> "1".equals(requests.get(0).getIsFriend()));
		assertEquals("接受好友添加请求。", ShadowToast.getTextOfLatestToast());
		assertEquals("1", server.find("friendrequests", "fuid", "2").getString("status"));
		// Passing the old row back as convertView checks that a reused view is redrawn as
		// accepted: not clickable, with the added icon.
		row = adapter.getView(0, row, parent);
		assertFalse(row.findViewById(R.id.addfriend).isClickable());
		assertEquals(R.drawable.isadd_icon, shadowOf(row.findViewById(R.id.addfriend).getBackground()).getCreatedFromResId());
		Cursor c = AppApplication.getSQLHelper().getReadableDatabase().rawQuery(
				"select nickname, gender from contacts where contactid=?", new String[] { "2" });
		assertTrue(c.moveToFirst());
		assertEquals("苹果姐姐", c.getString(0));
		assertEquals("2", c.getString(1));
		c.close();
		// The new friend is expected as the last entry of the shared names list.
		GetFriendBean friend = UserCenterFragment.names.get(UserCenterFragment.names.size() - 1);
		assertEquals("2", friend.getUid());

		// no such request: the server's message, the row stays open
		adapter.getView(1, null, parent).findViewById(R.id.addfriend).performClick();
		waitFor(() -> "没有这条好友请求".equals(ShadowToast.getTextOfLatestToast()));
		// After a refusal, isFriend stays 0, so the button is left usable.
		assertEquals("0", requests.get(1).getIsFriend());
	}
}

/*
 * Tests the reply screen opened by startMineForResult with a map of aid, pid and userName. The
 * send helper builds the screen from the recorded intent, types the text and taps send. The first
 * test expects a stored reply that also shows on the thread's detail page, with result 111 and
 * jsName addReply. The second expects a server refusal for an unknown thread. The third expects a
 * connection failure to leave the screen, its text and a cancelled result in place.
 */
package com.melmevio.index_mode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brivotra.app.URLApiInfo;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

import static com.melmevio.bbs_mode.activity.BbsPostDetailActyTest.pageOf;

public class YueDu_PinLun_SendActivityTest extends AppTestBase {

	/** The comment screen as startMineForResult opens it from a host, with the text typed and sent. */
	private YueDu_PinLun_SendActivity send(Map<String, String> map, String content) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		YueDu_PinLun_SendActivity.startMineForResult(host, map, 8);
		Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
		YueDu_PinLun_SendActivity screen = Robolectric.buildActivity(YueDu_PinLun_SendActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.yzhmsg)).setText(content);
		screen.findViewById(R.id.right_layout).performClick();
		return screen;
	}

	@Test
	public void aReplyIsStoredShownOnTheThreadAndReturned() throws Exception {
		loginAs("2");
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", "1");
		map.put("pid", "1");
		map.put("userName", "阿克苏小王");
		final YueDu_PinLun_SendActivity screen = send(map, "欢迎来果园");
		// The header reads the userName from the map and is checked before the reply arrives.
		assertTrue(texts(screen.getWindow().getDecorView()).contains("回复给阿克苏小王"));
		waitFor(() -> screen.isFinishing());
		assertEquals(111, shadowOf(screen).getResultCode());
		assertEquals("欢迎来果园", shadowOf(screen).getResultIntent().getStringExtra("content"));
		assertEquals("addReply", shadowOf(screen).getResultIntent().getStringExtra("jsName"));
		// The map's aid becomes the post's tid and its pid becomes reppid, as the two asserts
		// below show.
		JSONObject post = server.find("posts", "content", "欢迎来果园");
		assertEquals("1", post.getString("tid"));
		assertEquals("1", post.getString("reppid"));
		Intent thread = new Intent().putExtra("tid", "1").putExtra("name", "帖子详情");
		// Opening the thread's detail screen and reading its page shows the reply is served back,
		// not only saved.
		assertTrue(pageOf(Robolectric.buildActivity(BbsPostDetailActy.class, thread).setup().get()).contains("欢迎来果园"));
	}

	@Test
	public void anUnknownThreadShowsTheServersMessageAndStays() throws Exception {
		loginAs("2");
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", "99");
		final YueDu_PinLun_SendActivity screen = send(map, "沙发");
		waitFor(() -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		// The table still holds three posts, as before the send, so the refused send stored
		// nothing.
		assertEquals(3, server.table("posts").length());
	}

	@Test
	public void anUnreachableBackendKeepsTheScreenAndItsTextAndReturnsNoResult() throws Exception {
		loginAs("2");
		// Binding port 0 takes a free port and closing it frees it again, so nothing should be
		// listening there and the connection is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// baseIP is given as host:port and points the client at that closed port.
		URLApiInfo.baseIP = "127.0.0.1:" + closed.getLocalPort();
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", "1");
		final YueDu_PinLun_SendActivity screen = send(map, "沙发");
		waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertEquals("沙发", ((EditText) screen.findViewById(R.id.yzhmsg)).getText().toString());
		// No result was ever set, so the activity's default RESULT_CANCELED remains.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}
}

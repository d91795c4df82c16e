/*
 * Drives the find-item comment send screen through its own starter and checks both outcomes of a
 * send. A stored comment closes the screen and raises GameStatic.updateFlag. A refusal leaves the
 * screen open with the flag still down. The send helper logs in, clears the flag and captures the
 * intent startMine fires from a bare host. It then builds the screen from that intent, types the
 * text and taps send, and the tests poll with waitFor because the reply comes back asynchronously.
 */
package com.melmevio.find_mode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;

import com.brivotra.games.utils.GameStatic;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

public class FindPinlunSendActivityTest extends AppTestBase {

	/** The screen as startMine opens it from a host for the find item id, with the text sent. */
	private FindPinlunSendActivity send(String id, String content) throws Exception {
		loginAs("1");
		// Cleared before each send, so the flag asserts only see what this send did.
		GameStatic.updateFlag = false;
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// startMine only has to fire its intent. The host's shadow records it, and the screen
		// below is built from that recorded intent, so it gets the extras startMine put in.
		FindPinlunSendActivity.startMine(host, Collections.singletonMap("id", id));
		FindPinlunSendActivity screen = Robolectric.buildActivity(FindPinlunSendActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		((EditText) screen.findViewById(R.id.yzhmsg)).setText(content);
		screen.findViewById(R.id.right_layout).performClick();
		return screen;
	}

	@Test
	public void theCommentIsStoredAndTheScreenCloses() throws Exception {
		final FindPinlunSendActivity screen = send("2", "古树真壮观");
		waitFor(() -> screen.isFinishing());
		assertTrue(GameStatic.updateFlag);
		JSONObject stored = server.find("findcomments", "content", "古树真壮观");
		// The stored row carries the item id passed in the map and the logged-in uid, so both
		// reached the request.
		assertEquals("2", stored.getString("id"));
		assertEquals("1", stored.getString("uid"));
	}

	@Test
	public void aFailedReplyShowsTheServersMessageAndStays() throws Exception {
		// The server is expected to refuse id 99. The wait ends only when its exact message shows
		// as the latest toast.
		final FindPinlunSendActivity screen = send("99", "古树真壮观");
		waitFor(() -> "评论的内容不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertFalse(GameStatic.updateFlag);
	}
}

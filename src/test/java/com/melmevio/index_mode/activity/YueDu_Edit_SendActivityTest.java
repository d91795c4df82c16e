/*
 * Tests the screen that edits a thread's text and sends it, opened through startMineForResult with
 * the thread tid under paramvalue and its current text under content. A successful send updates
 * the stored thread. It then finishes with result code 222 and an intent carrying the new text and
 * a jsName of updatePost. Empty text is refused on the screen itself with a toast. A server
 * refusal keeps the screen open and the stored text unchanged.
 */
package com.melmevio.index_mode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

public class YueDu_Edit_SendActivityTest extends AppTestBase {

	/** The edit screen as startMineForResult opens it from a host, for the thread tid. */
	private YueDu_Edit_SendActivity open(String tid) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Map<String, String> map = new HashMap<String, String>();
		map.put("paramvalue", tid);
		// The starting text is read from the test server's thread row, so the field should show
		// exactly what is stored.
		map.put("content", server.find("threads", "tid", tid).getString("content"));
		YueDu_Edit_SendActivity.startMineForResult(host, map, 7);
		// The host's shadow records the for-result intent. Request code 7 itself is not checked.
		Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(YueDu_Edit_SendActivity.class, intent).setup().get();
	}

	@Test
	public void sendStoresTheEditAndReturnsIt() throws Exception {
		loginAs("1");
		final YueDu_Edit_SendActivity edit = open("3");
		EditText text = (EditText) edit.findViewById(R.id.yzhmsg);
		// The field starts filled with the content passed in the map.
		assertEquals("求推荐老城里的烤包子店。", text.getText().toString());
		text.setText("求推荐老城里正宗的烤包子店。");
		edit.findViewById(R.id.right_layout).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals(222, shadowOf(edit).getResultCode());
		assertEquals("求推荐老城里正宗的烤包子店。", shadowOf(edit).getResultIntent().getStringExtra("content"));
		assertEquals("updatePost", shadowOf(edit).getResultIntent().getStringExtra("jsName"));
		assertEquals("求推荐老城里正宗的烤包子店。", server.find("threads", "tid", "3").getString("content"));
	}

	@Test
	public void emptyTextSendsNothingAndARefusedEditKeepsTheScreen() throws Exception {
		loginAs("1");
		final YueDu_Edit_SendActivity edit = open("1");// another user's thread
		EditText text = (EditText) edit.findViewById(R.id.yzhmsg);
		// Empty text is refused at once: the toast below is checked without any wait.
		text.setText("");
		edit.findViewById(R.id.right_layout).performClick();
		assertEquals("亲!评论内容不能为空!", ShadowToast.getTextOfLatestToast());
		text.setText("改掉");
		// Non-empty text goes to the server, which refuses an edit of another user's thread. The
		// reply is asynchronous, hence the wait.
		edit.findViewById(R.id.right_layout).performClick();
		waitFor(() -> "只能编辑自己的帖子".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
		// The stored content is unchanged, so the refused request altered nothing.
		assertEquals("今年的冰糖心苹果又甜又脆，欢迎大家来尝。", server.find("threads", "tid", "1").getString("content"));
	}
}

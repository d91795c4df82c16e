/*
 * Opens BbsPostDetailActy for thread 1 and checks that the title bar shows the name extra. It then
 * fetches the page the WebView loaded and checks it contains the thread's content and the content
 * of post 1.
 */
package com.melmevio.bbs_mode.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

public class BbsPostDetailActyTest extends AppTestBase {

	/** The page the screen's WebView loaded, fetched from the stand-in. */
	public static String pageOf(Activity activity) throws Exception {
		// Robolectric loads nothing into the WebView, so the test takes the last URL it was asked
		// to load and fetches that page itself.
		String url = shadowOf((WebView) activity.findViewById(R.id.myWebView)).getLastLoadedUrl();
		InputStream in = new URL(url).openStream();
		// The \A delimiter matches only the start of input, so next returns the whole stream as
		// one token.
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		// An empty body has no token, so it is returned as "".
		String page = s.hasNext() ? s.next() : "";
		in.close();
		return page;
	}

	@Test
	public void showsTheThreadPageWithItsComments() throws Exception {
		Intent intent = new Intent().putExtra("tid", "1").putExtra("name", "帖子详情");
		Activity activity = Robolectric.buildActivity(BbsPostDetailActy.class, intent).setup().get();
		assertTrue(texts(activity.getWindow().getDecorView()).contains("帖子详情"));
		String page = pageOf(activity);
		assertTrue(page.contains(server.find("threads", "tid", "1").getString("content")));
		assertTrue(page.contains(server.find("posts", "pid", "1").getString("content")));
	}
}

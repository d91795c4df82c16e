/*
 * Starts MainActivity and waits for its list to fill from the server. It then checks the three tab
 * titles and that the headline page shows three rows, with the subject of thread 1 among them.
 */
package com.brivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.widget.ListView;

import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startShowsTabsAndHeadlineRowsFromTheServer() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.myListView);
		// The rows arrive asynchronously, so the test polls until the adapter holds more than one
		// entry.
		waitFor(() -> list.getAdapter().getCount() > 1);
		List<String> shown = texts(activity.getWindow().getDecorView());
		assertTrue(shown.containsAll(java.util.Arrays.asList("头条", "关注", "活动")));
		// the stand-in's headline news, first page: the subjects of their threads
		assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
		// The expected subject is read from the server's threads data, not written into the test.
		assertTrue(shown.contains(server.find("threads", "tid", "1").getString("subject")));
	}
}

/*
 * Tests the login screen. Started through startMine with a name and password, it has those fields
 * prefilled. A login finishes the screen, sets the application's user and stores one status-1
 * account row with the password entered and the mobile number. A wrong password shows the server's
 * message as a single toast and stays logged out.
 */
package com.melmevio.person_mode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;

import com.brivotra.utils.ContentData;
import com.iappa.app.AppApplication;
import com.iappa.db.DBUtil;
import com.iapps.usecenter.item.UserItem;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

public class LoginActivityTest extends AppTestBase {

	@Test
	public void logsInWithThePrefilledNameAndPassword() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("loginName", "阿克苏小王");
		maps.put("password", "123456");
		LoginActivity.startMine(host, maps);
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		a.findViewById(R.id.textLogin).performClick();
		// Finishing is what the test waits on, so the toast, the user and the database row are
		// checked after it.
		waitFor(a::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", AppApplication.getUserItem().getUid());
		// Exactly one row with status 1 means the login stored that account once, without a
		// duplicate.
		List<UserItem> rows = DBUtil.getInstance(a).selectAccountData("select * from account where status=1");
		assertEquals(1, rows.size());
		assertEquals("阿克苏小王", rows.get(0).getUsername());
		assertEquals("123456", rows.get(0).getPassword());
		// The mobile number is not typed on the screen, so it comes from the login reply.
		assertEquals("13800138001", rows.get(0).getMobile());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageOnce() throws Exception {
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.editName)).setText("阿克苏小王");
		((EditText) a.findViewById(R.id.editPassword)).setText("654321");
		a.findViewById(R.id.textLogin).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// Exactly one toast: the failure is not reported twice.
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(a.isFinishing());
		assertFalse(ContentData.isLogin());
	}
}

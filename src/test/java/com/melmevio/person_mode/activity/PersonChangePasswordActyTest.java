/*
 * Drives the change-password screen through its three fields and submit button against the server
 * object. It covers a successful change that logs the user out and hands the new credentials to
 * the login screen. It also runs a table of input checks that must each give exactly one toast,
 * and the set-password mode for a user whose password_status is "1". Every case goes through the
 * fill helper.
 */
package com.melmevio.person_mode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brivotra.utils.ContentData;
import com.iappa.app.AppApplication;
import com.iappa.db.DBUtil;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

public class PersonChangePasswordActyTest extends AppTestBase {

	/**
	 * Writes all three fields and then clicks textChange, so each call is one submit. Reusing it
	 * on the same activity overwrites the previous input.
	 */
	private static void fill(Activity a, String old, String psd, String sure) {
		((EditText) a.findViewById(R.id.editSourcePsd)).setText(old);
		((EditText) a.findViewById(R.id.editNewPsd)).setText(psd);
		((EditText) a.findViewById(R.id.editSurePsd)).setText(sure);
		a.findViewById(R.id.textChange).performClick();
	}

	@Test
	public void changesThePasswordThenTheNewOneLogsIn() throws Exception {
		// saveLogin first stores an account row, so the later empty-account-table assertion shows
		// the screen deleted that row.
		LoginActivity.saveLogin(AppApplication.getMyContext(), loginAs("1"));
		final PersonChangePasswordActy a = Robolectric.buildActivity(PersonChangePasswordActy.class).setup().get();
		fill(a, "123456", "newpass", "newpass");
		// The change request completes asynchronously, and the screen finishing marks its end.
		waitFor(a::isFinishing);
		assertEquals("newpass", server.find("users", "uid", "1").getString("password"));
		assertTrue(DBUtil.getInstance(a).selectAccountData("select * from account").isEmpty());
		assertFalse(ContentData.isLogin());
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("阿克苏小王", login.getStringExtra("loginName"));
		assertEquals("newpass", login.getStringExtra("password"));
		// The login intent already carries the name and the new password, so pressing the login
		// button alone logs user 1 in again.
		final LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		l.findViewById(R.id.textLogin).performClick();
		waitFor(l::isFinishing);
		assertEquals("1", AppApplication.getUserItem().getUid());
	}

	@Test
	public void eachCheckShowsItsToastAndAWrongOldPasswordTheServers() throws Exception {
		loginAs("1");
		PersonChangePasswordActy a = Robolectric.buildActivity(PersonChangePasswordActy.class).setup().get();
		// Each case is old password, new password, confirmation and expected toast. The padded "
		// abc12 " is seven characters but expects the too-short message, so the length rule
		// ignores the surrounding spaces. Only the last case passes every local check, so the
		// toast it shows is the server's refusal.
		String[][] cases = { { "", "newpass", "newpass", "原密码不能为空!" }, { "123456", "", "newpass", "新密码不能为空!" },
				{ "123456", "newpass", "", "确认密码不能为空!" }, { "123456", "123456", "123456", "新密码不能与原密码相同" },
				{ "123456", "newpass", "newpas2", "两次新密码输入不一致" }, { "123456", " abc12 ", " abc12 ", "密码至少6位哦！" },
				{ "654321", "newpass", "newpass", "原密码错误" } };
		for (String[] c : cases) {
			// The count is taken before each submit so the wait, and the exact shown + 1 check,
			// catch a missing toast or a duplicate one.
			final int shown = ShadowToast.shownToastCount();
			fill(a, c[0], c[1], c[2]);
			waitFor(() -> ShadowToast.shownToastCount() > shown);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertEquals(shown + 1, ShadowToast.shownToastCount());
		}
		// After all seven cases the stored password is unchanged and the screen is still open.
		assertEquals("123456", server.find("users", "uid", "1").getString("password"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void aUserWithoutPasswordSetsOneWithoutTheOldOne() throws Exception {
		// Setting password_status to "1" on user 3 puts the screen in set-password mode: the title
		// reads set password, the old-password row is hidden, and an empty old field is accepted.
		server.find("users", "uid", "3").put("password_status", "1");
		loginAs("3");
		final PersonChangePasswordActy a = Robolectric.buildActivity(PersonChangePasswordActy.class).setup().get();
		assertTrue(texts(a.getWindow().getDecorView()).contains("设置密码"));
		assertEquals(View.GONE, a.findViewById(R.id.layoutSourcePsd).getVisibility());
		fill(a, "", "li2025x", "li2025x");
		waitFor(a::isFinishing);
		assertEquals("li2025x", server.find("users", "uid", "3").getString("password"));
	}
}

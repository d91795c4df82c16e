/*
 * Tests password recovery by phone with nobody logged in. The flow requests a code, enters it with
 * a new password, submits, and then logs in with the intent the screen starts. It also checks that
 * an unknown number and a wrong code each show the server's message once. A third case submits
 * before the send reply has arrived.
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
import android.widget.EditText;

import com.iappa.app.AppApplication;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

public class PersonFindPasswordActyTest extends AppTestBase {

	/**
	 * Sets the text of the EditText with the given id; it does not click anything.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void resetsThePasswordByPhoneThenItLogsIn() throws Exception {
		final PersonFindPasswordActy a = Robolectric.buildActivity(PersonFindPasswordActy.class).setup().get();
		type(a, R.id.editNumber, "13900139002");
		a.findViewById(R.id.textGetCode).performClick();
		// The button turns disabled only after a successful send, so the test waits for that
		// before reading the code.
		waitFor(() -> !a.findViewById(R.id.textGetCode).isEnabled());
		assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
		type(a, R.id.editCode, server.smsCodes.get("13900139002"));
		type(a, R.id.editNewPsd, "zzz999");
		a.findViewById(R.id.textBtn).performClick();
		waitFor(a::isFinishing);
		// Number 13900139002 belongs to uid 2 in the server data, so that user's password changes.
		assertEquals("zzz999", server.find("users", "uid", "2").getString("password"));
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("zzz999", login.getStringExtra("password"));
		final LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		// The test types the name itself and relies on the intent only for the password.
		type(l, R.id.editName, "苹果姐姐");
		l.findViewById(R.id.textLogin).performClick();
		waitFor(l::isFinishing);
		assertEquals("2", AppApplication.getUserItem().getUid());
	}

	@Test
	public void anUnknownPhoneOrAWrongCodeShowsTheServersMessageOnce() throws Exception {
		PersonFindPasswordActy a = Robolectric.buildActivity(PersonFindPasswordActy.class).setup().get();
		type(a, R.id.editNumber, "13600000000");
		a.findViewById(R.id.textGetCode).performClick();
		// No toast exists yet in this test, so the first one shown is the reply to the code
		// request.
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
		// After a refused number the code button stays enabled so the user can try again.
		assertTrue(a.findViewById(R.id.textGetCode).isEnabled());
		type(a, R.id.editNumber, "13900139002");
		type(a, R.id.editCode, "0");
		type(a, R.id.editNewPsd, "zzz999");
		a.findViewById(R.id.textBtn).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > 1);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// Exactly two toasts, one per refused request, so neither reply shows its message twice.
		assertEquals(2, ShadowToast.shownToastCount());
		// "abc888" is uid 2's original password, the same one the WeChat binding test logs in
		// with.
		assertEquals("abc888", server.find("users", "uid", "2").getString("password"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void aSubmitWhileTheCodeIsOnItsWayLeavesTheSendReplyAsASend() throws Exception {
		final PersonFindPasswordActy a = Robolectric.buildActivity(PersonFindPasswordActy.class).setup().get();
		type(a, R.id.editNumber, "13900139002");
		a.findViewById(R.id.textGetCode).performClick();
		type(a, R.id.editCode, "0");
		type(a, R.id.editNewPsd, "zzz999");
		a.findViewById(R.id.textBtn).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
		assertFalse(a.findViewById(R.id.textGetCode).isEnabled());
		assertEquals("abc888", server.find("users", "uid", "2").getString("password"));
	}
}

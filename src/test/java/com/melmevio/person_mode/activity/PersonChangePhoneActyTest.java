/*
 * Tests the two-step phone change. The change screen checks an SMS code sent to the current number
 * and then forwards to the bind screen. The bind screen checks a code for the new number and
 * returns that number. codeSent is the shared first step, and the codes are read from the server's
 * smsCodes map, keyed by phone number.
 */
package com.melmevio.person_mode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.iappa.app.AppApplication;
import com.iappa.db.DBUtil;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

public class PersonChangePhoneActyTest extends AppTestBase {

	/** 原手机号 13800138001 取得验证码后的第一步 **/
	private PersonChangePhoneActy codeSent() throws Exception {
		// Logs in user 1 with a saved account row, so the final lookup of the active account row
		// (status=1) has a row to find.
		LoginActivity.saveLogin(AppApplication.getMyContext(), loginAs("1"));
		Intent i = new Intent(AppApplication.getMyContext(), PersonChangePhoneActy.class).putExtra("phone", "13800138001");
		PersonChangePhoneActy c = Robolectric.buildActivity(PersonChangePhoneActy.class, i).setup().get();
		// The old number must appear masked, keeping its first three and last four digits.
		assertTrue(texts(c.getWindow().getDecorView()).contains("138****8001"));
		final TextView getCode = (TextView) c.findViewById(R.id.textGetCode);
		getCode.performClick();
		// The code button turns disabled and shows a countdown only after the send succeeds, so
		// its state is what the test waits on.
		waitFor(() -> !getCode.isEnabled());
		assertTrue(getCode.getText().toString().startsWith("重新获取("));
		assertEquals("验证码发送成功。", ShadowToast.getTextOfLatestToast());
		return c;
	}

	@Test
	public void verifiesTheOldPhoneThenBindsTheNewOne() throws Exception {
		final PersonChangePhoneActy c = codeSent();
		((EditText) c.findViewById(R.id.editCode)).setText(server.smsCodes.get("13800138001"));
		c.findViewById(R.id.textNext).performClick();
		waitFor(c::isFinishing);
		Intent next = shadowOf(c).getNextStartedActivity();
		assertEquals(PersonBindPhoneActy.class.getName(), next.getComponent().getClassName());
		assertEquals(server.smsCodes.get("13800138001"), next.getStringExtra("code"));
		assertEquals("13800138001", next.getStringExtra("oldphone"));
		// With FLAG_ACTIVITY_FORWARD_RESULT the bind screen's result goes to whoever started the
		// change screen, which is why the change screen can finish here.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

		final PersonBindPhoneActy b = Robolectric.buildActivity(PersonBindPhoneActy.class, next).setup().get();
		((EditText) b.findViewById(R.id.editPhone)).setText("13911112222");
		b.findViewById(R.id.textGetCode).performClick();
		waitFor(() -> !b.findViewById(R.id.textGetCode).isEnabled());
		((EditText) b.findViewById(R.id.editCode)).setText(server.smsCodes.get("13911112222"));
		b.findViewById(R.id.textBind).performClick();
		waitFor(b::isFinishing);
		// Result code 400 with the bindphone extra is the result the profile screen test feeds
		// back through its phone row.
		assertEquals(400, shadowOf(b).getResultCode());
		assertEquals("13911112222", shadowOf(b).getResultIntent().getStringExtra("bindphone"));
		// The new number must land in three places: the server's user record, the in-memory user
		// and the active account row.
		assertEquals("13911112222", server.find("users", "uid", "1").getString("mobile"));
		assertEquals("13911112222", AppApplication.getUserItem().getMobile());
		assertEquals("13911112222", DBUtil.getInstance(b).selectAccountData("select * from account where status=1").get(0).getMobile());
	}

	@Test
	public void aWrongCodeShowsTheServersMessageOnce() throws Exception {
		final PersonChangePhoneActy c = codeSent();
		final int shown = ShadowToast.shownToastCount();
		((EditText) c.findViewById(R.id.editCode)).setText("0");
		c.findViewById(R.id.textNext).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertFalse(c.isFinishing());
		// A null next activity means a refused code never reaches the bind screen.
		assertNull(shadowOf(c).getNextStartedActivity());
	}
}

/*
 * Tests the WeChat sign-up screen, which receives a WeiXinBean (nickname, head image address,
 * openid) in the "bean" extra. Completing registers a server user with that openid, uploads the
 * avatar, logs the user in and opens the nearby-info screen. Binding an existing account goes
 * through the login screen for a result, and the sign-up screen closes only when that result
 * arrives. A blank name is refused on the screen itself.
 */
package com.melmevio.person_mode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivotra.entity.WeiXinBean;
import com.brivotra.near.acty.Near_wshInfoActy;
import com.iappa.app.AppApplication;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

public class WxAuthLoginActivityTest extends AppTestBase {

	/**
	 * Kept so the test can compare the started intent's avatar extra with the bean's head image
	 * address.
	 */
	private WeiXinBean bean;

	/** 微信 SDK 的替身：授权得到的 bean 直接交给页面 **/
	private WxAuthLoginActivity start() {
		// The head image address is on the server's /pic path, so the avatar fetch is served by
		// the server object.
		bean = new WeiXinBean("微信新人", server.base() + "/pic/wx.png", "oid-wx-9");
		Intent i = new Intent(AppApplication.getMyContext(), WxAuthLoginActivity.class).putExtra("bean", bean);
		return Robolectric.buildActivity(WxAuthLoginActivity.class, i).setup().get();
	}

	@Test
	public void completeRegistersUploadsTheAvatarAndOpensFillInfo() throws Exception {
		final WxAuthLoginActivity a = start();
		assertEquals("微信新人", ((EditText) a.findViewById(R.id.edt_username)).getText().toString());
		// The avatar must already be a circular rounded drawable when setup returns.
		assertTrue(((RoundedBitmapDrawable) ((ImageView) a.findViewById(R.id.img_effigy)).getDrawable()).isCircular());
		a.findViewById(R.id.txt_complete).performClick();
		waitFor(a::isFinishing);
		JSONObject u = server.find("users", "openid", "oid-wx-9");
		assertEquals("微信新人", u.getString("username"));
		// The server stores avatars by uid, so a key for the new uid shows the upload happened.
		assertTrue(server.avatars.containsKey(u.getString("uid")));
		assertEquals(u.getString("uid"), AppApplication.getUserItem().getUid());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Near_wshInfoActy.class.getName(), next.getComponent().getClassName());
		assertEquals("微信新人", next.getStringExtra("username"));
		assertEquals(bean.getHeadimgurl(), next.getStringExtra("usereffigy"));
	}

	@Test
	public void bindingAnAccountBindsTheOpenidAndClosesSignUp() throws Exception {
		WxAuthLoginActivity a = start();
		a.findViewById(R.id.txt_bindingAccount).performClick();
		// The login screen is started for a result, and that result decides whether sign-up
		// closes.
		IntentForResult binding = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), binding.intent.getComponent().getClassName());
		final LoginActivity l = Robolectric.buildActivity(LoginActivity.class, binding.intent).setup().get();
		((EditText) l.findViewById(R.id.editName)).setText("苹果姐姐");
		((EditText) l.findViewById(R.id.editPassword)).setText("abc888");
		l.findViewById(R.id.textLogin).performClick();
		waitFor(l::isFinishing);
		// Logging in from this intent finishes with result code 4096 and attaches the openid to
		// uid 2.
		assertEquals(4096, shadowOf(l).getResultCode());
		assertEquals("oid-wx-9", server.find("users", "uid", "2").getString("openid"));
		assertFalse(a.isFinishing());
		shadowOf(a).receiveResult(binding.intent, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
		// Sign-up stays open until the login result is replayed through receiveResult, then it
		// finishes.
		assertTrue(a.isFinishing());
	}

	@Test
	public void anEmptyNameIsRefused() throws Exception {
		WxAuthLoginActivity a = start();
		((EditText) a.findViewById(R.id.edt_username)).setText("  ");
		a.findViewById(R.id.txt_complete).performClick();
		assertEquals(a.getString(R.string.username_not_be_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(3, server.table("users").length());
		assertFalse(a.isFinishing());
	}
}

package com.mocuz.akesuwang;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotra.app.URLApiInfo;
import com.iappa.app.AppApplication;
import com.iapps.usecenter.item.UserItem;

import stub.BackendServer;

/** Starts the backend stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start();
		URLApiInfo.baseIP = server.hostPort();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (request threads post their results there). */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Logs a user of the stand-in's store in, as the login screen leaves it. */
	protected UserItem loginAs(String uid) throws Exception {
		JSONObject u = server.find("users", "uid", uid);
		UserItem user = new UserItem();
		user.setUid(uid);
		user.setUsername(u.getString("username"));
		user.setPassword(u.getString("password"));
		user.setMobile(u.getString("mobile"));
		user.setAvatar(u.getString("avatar").isEmpty() ? "" : server.abs(u.getString("avatar")));
		user.setBirth(u.getString("birth"));
		user.setGender(u.getString("gender"));
		user.setAffectivestatus(u.getString("affectivestatus"));
		user.setSightml(u.getString("sightml"));
		user.setPassword_status(u.getString("password_status"));
		user.setIswechat(u.getString("iswechat"));
		AppApplication.setUserItem(user);
		return user;
	}

	/** The texts of the shown TextViews under the view, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}

/*
 * Part of the backend stand-in (see BackendServer): the account requests. Log in (binding a WeChat
 * openid), SMS codes for unbinding the old phone and binding a new one, password change and
 * recovery, WeChat sign-up, avatar upload and the profile save, all read from and written to the
 * "users" table of the store. The SMS gateway is a stand-in: a code is printed and kept in
 * b.smsCodes by phone.
 */
package stub;

import java.util.Base64;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountApi {

	private static final AtomicInteger avatarVersion = new AtomicInteger();

	static void register(final BackendServer b) {
		b.api("user/login", p -> {
			JSONObject u = b.find("users", "username", String.valueOf(p.get("username")));
			if (u == null) {
				throw new BackendServer.Fail("用户不存在");
			}
			if (u.optString("password").isEmpty() || !u.optString("password").equals(p.get("password"))) {
				throw new BackendServer.Fail("密码错误");
			}
			if (!empty(p.get("openid"))) {
				u.put("openid", p.get("openid"));
			}
			return userReply(b, u, "登录成功");
		});
		b.api("user/code", p -> {
			String phone = String.valueOf(p.get("phone"));
			String action = String.valueOf(p.get("action"));
			JSONObject u = b.user(p);
			if ("unbind_send".equals(action)) {
				return sms(b, empty(p.get("phone")) ? u.optString("mobile") : phone);
			} else if ("unbind_check".equals(action)) {
				checkCode(b, phone, p.get("verifycode"));
				return new JSONObject().put("msg", "验证成功");
			} else if ("bind_send".equals(action)) {
				JSONObject other = b.find("users", "mobile", phone);
				if (!phone.matches("1\\d{10}")) {
					throw new BackendServer.Fail("手机号不正确");
				}
				if (other != null && other != u) {
					throw new BackendServer.Fail("该手机号已被其他用户绑定");
				}
				return sms(b, phone);
			}
			checkCode(b, phone, p.get("verifycode"));
			if (!u.optString("mobile").isEmpty()) {
				checkCode(b, u.optString("mobile"), p.get("oldcode"));
				b.smsCodes.remove(u.optString("mobile"));
			}
			b.smsCodes.remove(phone);
			u.put("mobile", phone);
			return new JSONObject().put("msg", "绑定成功");
		});
		b.api("user/password", p -> {
			JSONObject u = b.user(p);
			if (!"1".equals(p.get("set_password")) && !u.optString("password").equals(p.get("oldpassword"))) {
				throw new BackendServer.Fail("原密码错误");
			}
			u.put("password", p.get("newpassword")).put("password_status", "0");
			return new JSONObject().put("msg", "密码修改成功");
		});
		b.api("user/findpassword", p -> {
			String phone = String.valueOf(p.get("phone"));
			JSONObject u = b.find("users", "mobile", phone);
			if (u == null) {
				throw new BackendServer.Fail("该手机号未注册");
			}
			if ("lostpasswdsend".equals(p.get("action"))) {
				return sms(b, phone);
			}
			checkCode(b, phone, p.get("verifycode"));
			b.smsCodes.remove(phone);
			u.put("password", p.get("new_password")).put("password_status", "0");
			return new JSONObject().put("msg", "密码已重置");
		});
		b.api("user/wxregister", p -> {
			String name = p.getOrDefault("username", "").trim();
			if (name.isEmpty()) {
				throw new BackendServer.Fail("用户名不能为空");
			}
			if (b.find("users", "username", name) != null) {
				throw new BackendServer.Fail("用户名已存在");
			}
			JSONObject u = new JSONObject().put("uid", b.nextId("users", "uid")).put("username", name).put("password", "")
					.put("mobile", "").put("avatar", "").put("birth", "").put("gender", "0").put("affectivestatus", "")
					.put("sightml", "").put("isperfect", "0").put("password_status", "1").put("iswechat", "1")
					.put("openid", p.get("openid")).put("auth", "0").put("ttauth", "0").put("grouptitle", "新手上路")
					.put("houseauth", "0").put("credits", "0").put("level", "1").put("type", "member");
			b.table("users").put(u);
			return userReply(b, u, "注册成功");
		});
		b.api("user/avatar", p -> {
			JSONObject u = b.user(p);
			if (empty(p.get("avatar"))) {
				throw new BackendServer.Fail("请选择头像");
			}
			b.avatars.put(u.getString("uid"), Base64.getMimeDecoder().decode(p.get("avatar")));
			// each upload gets an address of its own, so the app's image loader, which keeps pictures
			// by address, loads the new one
			String url = b.base() + "/uc_server/avatar.php?uid=" + u.getString("uid") + "&size=middle&v=" + avatarVersion.incrementAndGet();
			u.put("avatar", url);
			return new JSONObject().put("avatar", url).put("msg", "头像修改成功");
		});
		b.api("user/save", p -> {
			JSONObject u = b.user(p);
			for (String k : new String[] { "birth", "gender", "affectivestatus", "sightml", "mobile" }) {
				if (p.containsKey(k)) {
					u.put(k, p.get(k));
				}
			}
			u.put("isperfect", "1");
			return new JSONObject().put("msg", "保存成功");
		});
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	/** The user as the app reads it: the stored fields but the password, the avatar as an address. */
	private static JSONObject userReply(BackendServer b, JSONObject u, String msg) throws JSONException {
		JSONObject o = new JSONObject(u.toString());
		o.remove("password");
		o.put("avatar", b.avatarOf(u.getString("uid")));
		return new JSONObject().put("user", o).put("msg", msg);
	}

	/** The SMS gateway stand-in: a new code for the phone, printed and kept. */
	private static JSONObject sms(BackendServer b, String phone) throws JSONException {
		String code = String.format("%06d", new Random().nextInt(1000000));
		b.smsCodes.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return new JSONObject().put("msg", "验证码已发送");
	}

	private static void checkCode(BackendServer b, String phone, String code) throws BackendServer.Fail {
		if (code == null || !code.equals(b.smsCodes.get(phone))) {
			throw new BackendServer.Fail("验证码错误");
		}
	}
}

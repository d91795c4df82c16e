/*
 * Part of the backend stand-in (see BackendServer), not the real backend: the handlers of a
 * forum's thread list with its adverts, of a user's threads, of a find item's comments and of the
 * friend requests, and the HTML page an advert links to. Every answer is computed from the store
 * (tables forums, threads, users, adverts, finds, findcomments, friendrequests).
 */
package stub;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SocialApi {

	static void register(final BackendServer b) {
		// the forum's threads, newest first by the column order names, and its adverts by row number
		b.api("forum/threads", p -> {
			JSONObject forum = b.find("forums", "fid", p.get("fid"));
			if (forum == null) {
				throw new BackendServer.Fail("版块不存在");
			}
			JSONArray list = new JSONArray();
			for (JSONObject t : rows(b.table("threads"), "fid", p.get("fid"), p.getOrDefault("order", "dateline"), -1)) {
				list.put(b.threadJson(t).put("adtype", "0"));
			}
			JSONArray adverts = new JSONArray();
			for (JSONObject a : rows(b.table("adverts"), "fid", p.get("fid"), "hangnums", 1)) {
				adverts.put(new JSONObject(a.toString()).put("image", b.abs(a.getString("image"))).put("link", b.abs(a.getString("link"))));
			}
			return new JSONObject().put("forumname", forum.getString("name")).put("list", list).put("adverts", adverts);
		});
		b.api("user/threads", p -> {
			JSONObject u = b.find("users", "uid", p.get("touid"));
			if (u == null) {
				throw new BackendServer.Fail("用户不存在");
			}
			JSONArray list = new JSONArray();
			for (JSONObject t : rows(b.table("threads"), "authorid", u.getString("uid"), "dateline", -1)) {
				list.put(b.threadJson(t));
			}
			return new JSONObject().put("username", u.getString("username")).put("list", list);
		});
		b.api("find/comments", p -> {
			if (b.find("finds", "id", p.get("id")) == null) {
				throw new BackendServer.Fail("评论的内容不存在");
			}
			JSONArray list = new JSONArray();
			for (JSONObject c : rows(b.table("findcomments"), "id", p.get("id"), "cid", -1)) {
				JSONObject u = b.find("users", "uid", c.getString("uid"));
				list.put(new JSONObject(c.toString()).put("user_name", u == null ? "" : u.getString("username"))
						.put("user_portrait", b.avatarOf(c.getString("uid"))));
			}
			return new JSONObject().put("list", list);
		});
		// the logged-in user accepts the pending request that fuid sent
		b.api("friend/add", p -> {
			String uid = b.user(p).getString("uid");
			JSONArray requests = b.table("friendrequests");
			for (int i = 0; i < requests.length(); i++) {
				JSONObject r = requests.getJSONObject(i);
				if ("add".equals(p.get("action")) && r.getString("uid").equals(uid) && r.getString("fuid").equals(p.get("fuid"))
						&& "0".equals(r.getString("status"))) {
					r.put("status", "1");
					return new JSONObject().put("fuid", r.getString("fuid")).put("status", "1");
				}
			}
			throw new BackendServer.Fail("没有这条好友请求");
		});
		b.page("/ad", p -> {
			JSONObject a = b.find("adverts", "aid", p.get("aid"));
			String title = a == null ? "广告不存在" : a.getString("title");
			return new JSONObject().put("html", "<html><body><h1>" + BackendServer.esc(title) + "</h1></body></html>");
		});
	}

	/** The rows whose key equals value, ordered by the column by (sign 1 rising, -1 falling; numbers as numbers). */
	static List<JSONObject> rows(JSONArray table, String key, String value, final String by, final int sign) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < table.length(); i++) {
			if (table.optJSONObject(i).optString(key).equals(value)) {
				out.add(table.optJSONObject(i));
			}
		}
		out.sort((x, y) -> sign * compare(x.optString(by), y.optString(by)));
		return out;
	}

	private static int compare(String x, String y) {
		try {
			return Long.compare(Long.parseLong(x), Long.parseLong(y));
		} catch (NumberFormatException e) {
			return x.compareTo(y);
		}
	}
}

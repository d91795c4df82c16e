/*
 * Part of the backend stand-in (see BackendServer), not the real backend: the handlers of the
 * index lists (news, reading, followed posts, events), of the post edit, the post comment and the
 * find comment, and the HTML pages of a thread and of an event. Every answer is computed from the
 * store (tables forums, threads, posts, news, events, and the finds and findcomments of SocialApi).
 */
package stub;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class IndexApi {
	/** Rows per page of every list. */
	static final int PAGE_SIZE = 3;

	static void register(final BackendServer b) {
		b.api("news/list", p -> BackendServer.page(news(b, false), p.get("page"), PAGE_SIZE));
		// the headline: the news marked toutiao; else the threads of forum cid, as news rows
		b.api("yuedu/list", p -> {
			if ("1".equals(p.get("istoutiao"))) {
				return BackendServer.page(news(b, true), p.get("page"), PAGE_SIZE);
			}
			JSONArray rows = new JSONArray();
			JSONArray threads = b.table("threads");
			for (int i = 0; i < threads.length(); i++) {
				if (threads.getJSONObject(i).optString("fid").equals(p.get("cid"))) {
					rows.put(newsRow(b, threads.getJSONObject(i)));
				}
			}
			return BackendServer.page(rows, p.get("page"), PAGE_SIZE);
		});
		// the threads of the users the logged-in user follows
		b.api("focus/list", p -> {
			String follows = String.valueOf(b.user(p).optJSONArray("follows"));
			JSONArray rows = new JSONArray();
			JSONArray threads = b.table("threads");
			for (int i = 0; i < threads.length(); i++) {
				if (follows.contains("\"" + threads.getJSONObject(i).optString("authorid") + "\"")) {
					rows.put(b.threadJson(threads.getJSONObject(i)));
				}
			}
			return BackendServer.page(rows, p.get("page"), PAGE_SIZE);
		});
		b.api("huodong/list", p -> {
			JSONArray rows = new JSONArray();
			JSONArray events = b.table("events");
			for (int i = 0; i < events.length(); i++) {
				JSONObject e = new JSONObject(events.getJSONObject(i).toString());
				rows.put(e.put("pic", b.abs(e.optString("pic"))).put("eventlink", b.base() + "/event?eventid=" + e.optString("eventid")));
			}
			return BackendServer.page(rows, p.get("page"), PAGE_SIZE);
		});
		// edits the user's own reply pid, or without pid the user's own thread paramvalue
		b.api("yuedu/edit", p -> {
			JSONObject u = b.user(p);
			boolean post = p.get("pid") != null && !p.get("pid").isEmpty();
			JSONObject row = post ? b.find("posts", "pid", p.get("pid")) : b.find("threads", "tid", p.get("paramvalue"));
			if (row == null) {
				throw new BackendServer.Fail("帖子不存在");
			}
			if (!row.optString("authorid").equals(u.getString("uid"))) {
				throw new BackendServer.Fail("只能编辑自己的帖子");
			}
			row.put("content", p.get("content"));
			return new JSONObject().put("content", row.getString("content")).put("jsName", "updatePost");
		});
		// a comment on thread aid, or a reply to the reply pid (in the thread aid or in that reply's thread)
		b.api("yuedu/comment", p -> {
			JSONObject u = b.user(p);
			JSONObject replyTo = b.find("posts", "pid", p.get("pid"));
			JSONObject thread = b.find("threads", "tid", p.get("aid"));
			if (thread == null && replyTo != null) {
				thread = b.find("threads", "tid", replyTo.getString("tid"));
			}
			if (thread == null) {
				throw new BackendServer.Fail("帖子不存在");
			}
			JSONObject row = new JSONObject().put("pid", b.nextId("posts", "pid")).put("tid", thread.getString("tid"))
					.put("authorid", u.getString("uid")).put("content", p.get("content"));
			if (replyTo != null) {
				row.put("reppid", replyTo.getString("pid"));
			}
			b.table("posts").put(row);
			return new JSONObject().put("content", row.getString("content")).put("jsName", "addReply");
		});
		b.api("find/comment", p -> {
			JSONObject u = b.user(p);
			String content = p.get("content");
			if (content == null || content.trim().isEmpty()) {
				throw new BackendServer.Fail("评论内容不能为空");
			}
			JSONObject find = b.find("finds", "id", p.get("id"));
			if (find == null) {
				throw new BackendServer.Fail("评论的内容不存在");
			}
			b.table("findcomments").put(new JSONObject().put("cid", b.nextId("findcomments", "cid")).put("id", find.getString("id"))
					.put("uid", u.getString("uid")).put("content", content)
					.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
					.put("channel_name", find.optString("channel_name")));
			return new JSONObject();
		});
		b.page("/thread", p -> {
			JSONObject t = b.find("threads", "tid", p.get("tid"));
			if (t == null) {
				return html("帖子不存在", "");
			}
			JSONObject j = b.threadJson(t);
			StringBuilder s = new StringBuilder("<h1>" + BackendServer.esc(j.getString("subject")) + "</h1><p>"
					+ BackendServer.esc(j.getString("author") + " · " + j.optString("dateline") + " · " + j.getString("forumname"))
					+ "</p><div>" + BackendServer.esc(j.optString("content")) + "</div>");
			for (int i = 0; i < j.getJSONArray("pics").length(); i++) {
				s.append("<img src=\"").append(j.getJSONArray("pics").getString(i)).append("\" width=\"100%\">");
			}
			s.append("<h3>评论 ").append(j.getString("replies")).append("</h3>");
			JSONArray posts = b.table("posts");
			for (int i = 0; i < posts.length(); i++) {
				JSONObject post = posts.getJSONObject(i);
				if (post.optString("tid").equals(t.optString("tid"))) {
					JSONObject replyTo = b.find("posts", "pid", post.optString("reppid"));
					s.append("<p id=\"pid").append(post.optString("pid")).append("\"><b>").append(BackendServer.esc(name(b, post.optString("authorid"))))
							.append("</b>：").append(replyTo == null ? "" : "回复 " + BackendServer.esc(name(b, replyTo.optString("authorid"))) + "：")
							.append(BackendServer.esc(post.optString("content"))).append("</p>");
				}
			}
			return html(j.getString("subject"), s.toString());
		});
		b.page("/event", p -> {
			JSONObject e = b.find("events", "eventid", p.get("eventid"));
			if (e == null) {
				return html("活动不存在", "");
			}
			return html(e.getString("name"), "<h1>" + BackendServer.esc(e.getString("name")) + "</h1><img src=\"" + b.abs(e.optString("pic"))
					+ "\" width=\"100%\"><p>" + ("1".equals(e.optString("isover")) ? "活动已结束" : "活动进行中") + "</p><div>"
					+ BackendServer.esc(e.optString("content")) + "</div>");
		});
	}

	/** The news rows (only those marked toutiao when asked) with their threads' data. */
	private static JSONArray news(BackendServer b, boolean touTiao) throws JSONException {
		JSONArray rows = new JSONArray();
		JSONArray news = b.table("news");
		for (int i = 0; i < news.length(); i++) {
			if (!touTiao || "1".equals(news.getJSONObject(i).optString("toutiao"))) {
				rows.put(newsRow(b, b.find("threads", "tid", news.getJSONObject(i).optString("tid"))));
			}
		}
		return rows;
	}

	/** A thread as an article row: the first picture, and all pictures when there are three or more. */
	private static JSONObject newsRow(BackendServer b, JSONObject t) throws JSONException {
		JSONArray pics = b.threadJson(t).getJSONArray("pics");
		return new JSONObject().put("tid", t.optString("tid")).put("subject", t.optString("subject")).put("views", t.optString("views"))
				.put("date", t.optString("dateline")).put("pic", pics.length() > 0 ? pics.getString(0) : "")
				.put("pics", pics.length() >= 3 ? pics : new JSONArray());
	}

	private static String name(BackendServer b, String uid) {
		JSONObject u = b.find("users", "uid", uid);
		return u == null ? "" : u.optString("username");
	}

	private static JSONObject html(String title, String body) throws JSONException {
		return new JSONObject().put("html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + BackendServer.esc(title)
				+ "</title></head><body>" + body + "</body></html>");
	}
}

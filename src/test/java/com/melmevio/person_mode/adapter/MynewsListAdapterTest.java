/*
 * Tests list adapters outside their screens, each hosted by a bare Activity with a plain ListView
 * as parent. It covers the message list (likes, comments, notices, a reused row, the avatar load,
 * and tapping through to a post), friend-status rows, the account manager's current-account mark,
 * and three nearby-people adapters. Those adapters show distance, gender and age differently and
 * hide empty fields. The background helper reports which drawable resource a view's background
 * came from.
 */
package com.melmevio.person_mode.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivotra.near.adapter.NearIndexListAdapter;
import com.brivotra.near.adapter.NearSearchAdapter;
import com.brivotra.near.bean.NearPersonListBean;
import com.iappa.db.DBUtil;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.index_mode.entity.Threadlist_Bean;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.entity.SystemMsgBean;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

public class MynewsListAdapterTest extends AppTestBase {

	private static int background(View v) {
		// getCreatedFromResId is Robolectric's record of the resource id the drawable was loaded
		// from, so gender icons can be compared by id.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void likeAndCommentMessagesShowTheirLinesAndSendersAvatarAndOpenTheirPost() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(host);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB), "png", png);
		// A 5 by 3 picture is stored for uid 2, so a loaded avatar is recognised by its width of
		// 5.
		server.avatars.put("2", png.toByteArray());
		// Times are in seconds: a like 3 × 3600 seconds old shows as three hours ago, and one from
		// now shows as just now.
		long now = System.currentTimeMillis() / 1000;
		List<SystemMsgBean> msgs = new ArrayList<SystemMsgBean>();
		// test2 holds comma-separated sender name, sender uid and text. The "-1001" row must show
		// the praise icon, customContentString carries the post's tid as JSON, and the third
		// message has only a description.
		for (String json : new String[] { "{test1:'-1001',test2:'苹果姐姐,2,冰糖心苹果上市了,',time:'" + (now - 3 * 3600) + "'}",
				"{test1:'0',test2:'版主老李,3,说得好,',time:'" + now + "',customContentString:'{\"tid\":\"3\"}'}",
				"{test1:'0',description:'系统通知',time:'" + now + "'}" }) {
			SystemMsgBean m = new SystemMsgBean();
			m.parse(new JSONObject(json));
			msgs.add(m);
		}
		MynewsListAdapter adapter = new MynewsListAdapter(host);
		adapter.setData(msgs);
		View like = adapter.getView(0, null, parent);
		assertEquals(Arrays.asList("苹果姐姐", "冰糖心苹果上市了", "3小时之前"), texts(like));
		assertEquals(View.VISIBLE, like.findViewById(R.id.praise_icon).getVisibility());
		View comment = adapter.getView(1, null, parent);
		assertEquals(Arrays.asList("版主老李", "说得好", "刚刚"), texts(comment));
		// the like shows its sender's avatar (uid 2) from /uc_server/avatar.php
		final ImageView head = (ImageView) like.findViewById(R.id.pdr_riv_head);
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 5);
		// a message without a sender record, bound to the like's row, keeps none of the like's lines or avatar
		assertEquals(Arrays.asList("系统通知", "刚刚"), texts(adapter.getView(2, like, parent)));
		assertEquals(R.drawable.default_round_head, shadowOf(head.getDrawable()).getCreatedFromResId());
		// The comment row opens the post whose tid 3 came from customContentString.
		comment.performClick();
		Intent post = shadowOf(host).getNextStartedActivity();
		assertEquals(BbsPostDetailActy.class.getName(), post.getComponent().getClassName());
		assertEquals("3", post.getStringExtra("tid"));
	}

	@Test
	public void friendStatusRowsOpenTheirReplyAndAccountsMarkTheCurrentOne() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(host);
		Threadlist_Bean status = new Threadlist_Bean();
		// threadJson builds thread 1's JSON, and pid, pidpage and content are added. A tap opens
		// tid 1, view_pid 2 and page 1.
		status.parse(server.threadJson(server.find("threads", "tid", "1")).put("pid", "2").put("pidpage", "1").put("content", "谢谢支持"));
		FriendStatuesAdapter statues = new FriendStatuesAdapter(host);
		statues.setData(new ArrayList<Threadlist_Bean>(Arrays.asList(status)));
		View row = statues.getView(0, null, parent);
		assertEquals(Arrays.asList("苹果姐姐", "2024-10-20 09:30", "谢谢支持", "冰糖心苹果上市了"), texts(row));
		row.performClick();
		Intent post = shadowOf(host).getNextStartedActivity();
		assertEquals(Arrays.asList("1", "2", "1"), Arrays.asList(post.getStringExtra("tid"), post.getStringExtra("view_pid"), post.getStringExtra("page")));
		// an img tag with a web address in the content draws as a placeholder
		status.parse(server.threadJson(server.find("threads", "tid", "1")).put("content", "好吃<img src=\"http://x/a.png\">"));
		// Html-parsed text puts U+FFFC where an img tag stands, and the same row is rebound with
		// the new content.
		assertTrue(texts(statues.getView(0, row, parent)).contains("好吃\uFFFC"));

		LoginActivity.saveLogin(host, loginAs("2"));
		// Saving uid 2 and then uid 1 leaves two account rows, and the last one saved is the
		// current account.
		LoginActivity.saveLogin(host, loginAs("1"));
		AccountManageAdapter manage = new AccountManageAdapter(host, DBUtil.getInstance(host).selectAccountData("select * from account"));
		assertEquals(2, manage.getCount());
		assertEquals(Arrays.asList("苹果姐姐"), texts(manage.getView(0, null, parent)));
		assertEquals(Arrays.asList("阿克苏小王", "当前账号"), texts(manage.getView(1, null, parent)));
	}

	@Test
	public void nearbyPeopleRowsShowDistanceGenderAgeAndHideEmptyFields() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(host);
		List<NearPersonListBean> people = new ArrayList<NearPersonListBean>();
		for (String json : new String[] { "{username:'苹果姐姐',distance:'800',sightml:'冰糖心苹果',gender:'2'}",
				"{username:'阿克苏小王',distance:'2500',gender:'1',age:'34',datetime:'5分钟前'}" }) {
			NearPersonListBean p = new NearPersonListBean();
			p.parse(new JSONObject(json));
			people.add(p);
		}
		// the address book shows the distance, not the signature
		View book = new AddressbookAdapter(host, people).getView(0, null, parent);
		// The address book row shows the name and the distance, and the signature is left out.
		assertEquals(Arrays.asList("苹果姐姐", "800"), texts(book));
		assertEquals(R.drawable.sex_girl, background(book.findViewById(R.id.near_icon)));
		NearIndexListAdapter near = new NearIndexListAdapter(host, people);
		// A distance of 800 reads as within 800 metres.
		assertEquals(Arrays.asList("苹果姐姐", "冰糖心苹果", "800米以内"), texts(near.getView(0, null, parent)));
		View boy = near.getView(1, null, parent);
		// The first person has no age or datetime, so its row hides them. The second shows age 34
		// and its datetime, and 2500 reads as within 2 kilometres.
		assertEquals(Arrays.asList("阿克苏小王", "34", "5分钟前", "2千米以内"), texts(boy));
		assertEquals(R.drawable.sex_boy, background(boy.findViewById(R.id.near_icon)));
		View found = new NearSearchAdapter(host, people).getView(1, null, parent);
		assertEquals(Arrays.asList("阿克苏小王", "34"), texts(found));
		// The search adapter shows name and age, and marks gender "1" with the sex_border_blue
		// background.
		assertEquals(R.drawable.sex_border_blue, background(found.findViewById(R.id.near_sexbg)));
	}
}

/*
 * Holds process-wide singletons that onCreate sets up once: the application instance, the database
 * helper, the image loader, the private preferences and the logged-in user. onCreate must run
 * before any static getter is used, because each getter returns whatever field onCreate assigned.
 * DBUtil reaches the database through getSQLHelper, so the helper has to exist before the account
 * query runs. checkClick turns a notification payload into a post-detail screen.
 */
package com.iappa.app;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brivotra.utils.StringUtils;
import com.httpApi.imageloader.ImageLoader;
import com.iappa.db.DBHelper;
import com.iappa.db.DBUtil;
import com.iapps.usecenter.item.UserItem;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;

/**
 * 应用入口：当前用户、数据库、图片加载器和设置
 **/
public class AppApplication extends Application {
	private static AppApplication instance;
	private static DBHelper dbHelper;
	private static ImageLoader imageLoader;
	/** 当前登录的用户，没有登录时为 null **/
	public static UserItem userItem;
	public SharedPreferences shared;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		shared = getSharedPreferences("akesu", MODE_PRIVATE);
		// dbHelper must be assigned before the DBUtil query below, because DBUtil obtains its
		// database from getSQLHelper.
		dbHelper = new DBHelper(this);
		imageLoader = new ImageLoader();
		// 上次登录的账号
		List<UserItem> list = DBUtil.getInstance(this).selectAccountData("select * from account where status=1");
		// Only the first row with status 1 is used; if several rows have that status, the rest are
		// ignored.
		userItem = list.isEmpty() ? null : list.get(0);
	}

	public static AppApplication getInstance() {
		return instance;
	}

	public static Context getMyContext() {
		return instance;
	}

	/** 当前用户；没有登录时是一个空的 UserItem **/
	public static UserItem getUserItem() {
		// After setUserItem(null), this creates a new empty UserItem and keeps it in the static
		// field, so later calls return that same object rather than null.
		if (userItem == null) {
			userItem = new UserItem();
		}
		return userItem;
	}

	public static void setUserItem(UserItem item) {
		userItem = item;
	}

	public static DBHelper getSQLHelper() {
		return dbHelper;
	}

	public static ImageLoader getGameImageLoader() {
		return imageLoader;
	}

	/** 推送服务是替身，没有标签可删 **/
	public void deleteBaiDuTags() {
	}

	/** 点击系统消息：customContent 如 {"tid":"101"}，有 tid 时打开帖子 **/
	public static void checkClick(Context context, String customContent) {
		try {
			// optString returns "" when the key is absent, so a payload without tid returns early;
			// a payload that is not valid JSON throws and is only logged. Example: {"tid":"101"}
			// opens post 101.
			String tid = new JSONObject(customContent).optString("tid");
			if (StringUtils.isEmpty(tid)) {
				return;
			}
			Intent intent = new Intent(context, BbsPostDetailActy.class);
			intent.putExtra("tid", tid);
			intent.putExtra("name", "帖子详情");
			// Starting an activity from a context that is not an Activity, such as the
			// application, needs FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

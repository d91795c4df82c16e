/*
 * Shared paths and login state. The crop directory is resolved once when the class loads,
 * preferring the external cache and falling back to the internal cache. Login is judged by whether
 * the current user has a uid.
 */
package com.brivotra.utils;

import java.io.File;

import android.content.Context;

import com.iappa.app.AppApplication;
import com.iappa.db.DBUtil;

/**
 * 公用的路径和登录状态
 **/
public class ContentData {
	/** 拍照、裁剪图片的目录 **/
	public static String BASE_CUT_PICS = cutPicsDir();

	private static String cutPicsDir() {
		Context context = AppApplication.getMyContext();
		File base = context.getExternalCacheDir();
		File dir = new File(base == null ? context.getCacheDir() : base, "cutpics");
		dir.mkdirs();
		return dir.getPath();
	}

	/** 定位服务是替身，没有要停止的定位 **/
	public static void exitLbs() {
	}

	/** 退出登录：不再有自动登录的账号 **/
	public static void loginOut(Context context) {
		// Clears the auto-login flag on every account marked with status 1.
		DBUtil.getInstance(context).updateData("update account set status=0 where status=1");
	}

	public static boolean isLogin() {
		return !StringUtils.isEmpty(AppApplication.getUserItem().getUid());
	}
}

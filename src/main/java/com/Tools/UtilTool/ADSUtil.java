/*
 * Opens an advert's link in whatever app handles a view intent for that URI, and does nothing when
 * the link is null or empty.
 */
package com.Tools.UtilTool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brivotra.utils.StringUtils;
import com.iappa.bbs.bean.AvertBean;

/**
 * 广告点击
 **/
public class ADSUtil {

	/** 打开广告链接 **/
	public static void adsJump(AvertBean bean, Context context) {
		if (StringUtils.isEmpty(bean.getLink())) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getLink()));
		// Starting an activity from a non-Activity context needs the new-task flag.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}

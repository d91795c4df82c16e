/*
 * Static helpers that read the theme color and index mode from AppApplication's shared
 * preferences, work out list image sizes from a width, tint views with the theme color and filter
 * out double taps. Preference reads need AppApplication.onCreate to have run, because they go
 * through getInstance().shared. The gender counters and the last click time are static, so every
 * caller in the process shares them.
 */
package com.melmevio;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iappa.app.AppApplication;

/**
 * 主题色、列表图片尺寸和其它小工具
 **/
public class TeamUtils {
	/** 主题色的设置键 **/
	public static final String SHARED_ZHUTICOLOR = "zhuticolor";
	/** 各性别人数：0 男，1 女，2 保密 **/
	private static final int[] sexCount = new int[10];
	private static long lastClickTime;

	public static void Addsex(int index) {
		// index must be from 0 to 9; any other value throws ArrayIndexOutOfBoundsException.
		sexCount[index]++;
	}

	public static void Minsex(int index) {
		sexCount[index]--;
	}

	private static String themeColor() {
		// When no color has been saved under the key, the built-in default is returned.
		return AppApplication.getInstance().shared.getString(SHARED_ZHUTICOLOR, "#78BD50");
	}

	/** 主题色是否为白色 **/
	public static boolean isWhite() {
		return "#FFFFFF".equalsIgnoreCase(themeColor());
	}

	/** 圆角按钮背景 **/
	public static Drawable getBtnBg(String color) {
		GradientDrawable drawable = new GradientDrawable();
		// The radius is in pixels, not dp.
		drawable.setCornerRadius(10);
		// parseColor throws IllegalArgumentException for a string it does not recognise.
		drawable.setColor(Color.parseColor(color));
		return drawable;
	}

	public static int getBaseColor() {
		return Color.parseColor(themeColor());
	}

	/** 首页列表：0 资讯，1 帖子，2 混合 **/
	public static int getIndexMode() {
		return AppApplication.getInstance().shared.getInt("indexmode", 2);
	}

	/** 一行三张图时每张的高 **/
	public static int getListImg_HH(int width) {
		// Gives a 4:3 box. Example: a width of 120 gives a height of 90.
		return width * 3 / 4;
	}

	/** 单张图的宽（参数为三张图时每张的宽） **/
	public static int getListImgOne_WW(int width) {
		// Example: with three images 120 wide each, a single image is 180 wide, and
		// getListImgOne_HH(180) gives 135.
		return width * 3 / 2;
	}

	/** 单张图的高 **/
	public static int getListImgOne_HH(int width) {
		return width * 3 / 4;
	}

	public static void setTextViewText(TextView view) {
		view.setTextColor(getBaseColor());
	}

	public static void setTextViewBag(LinearLayout layout) {
		layout.setBackgroundColor(getBaseColor());
	}

	/** 防连击：距上次点击超过 500 毫秒时为 true **/
	public static boolean singleCheck(View view) {
		long now = System.currentTimeMillis();
		// The view argument is not used, and the time is shared by all views, so a tap on one
		// button within 500 ms of a tap on another also returns false. lastClickTime is updated
		// even when a tap is rejected, so tapping every 400 ms keeps returning false.
		boolean single = now - lastClickTime > 500;
		lastClickTime = now;
		return single;
	}
}

package com.melmevio.utils;

import com.brivotra.near.acty.Near_wshInfoActy;
import com.melmevio.person_mode.activity.LoginActivity;

/**
 * 按用途指定的页面
 **/
public class ClassesManager {
	/** 登录已有账号并绑定微信 **/
	public static final Class<?> ACTIVITY_BINDING = LoginActivity.class;
	/** 注册后完善资料 **/
	public static final Class<?> ACTIVITY_FILLINFO = Near_wshInfoActy.class;
}

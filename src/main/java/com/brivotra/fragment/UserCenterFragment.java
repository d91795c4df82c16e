/*
 * Keeps a static, mutable friend list that any code can read or replace.
 */
package com.brivotra.fragment;

import java.util.ArrayList;
import java.util.List;

import com.brivotra.near.bean.GetFriendBean;

/**
 * 个人中心：只留下它的好友列表
 **/
public class UserCenterFragment {
	public static List<GetFriendBean> names = new ArrayList<GetFriendBean>();
}

package com.brivotra.games.utils;

/**
 * 页面之间的刷新标志
 **/
public class GameStatic {
	/** 评论发送成功后置 true **/
	public static boolean updateFlag;
}

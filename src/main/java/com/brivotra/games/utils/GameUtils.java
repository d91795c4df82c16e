/*
 * Derives a topic image's height as half its width; for example, 720 gives 360.
 */
package com.brivotra.games.utils;

/**
 * 图片尺寸
 **/
public class GameUtils {

	/** 专题图片的高 **/
	public static int getZTHH(int width) {
		return width / 2;
	}
}

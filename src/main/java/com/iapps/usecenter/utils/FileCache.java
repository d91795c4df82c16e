/*
 * Saves a bitmap as a JPEG at quality 90 into the ContentData.BASE_CUT_PICS folder. The file name
 * is built from the current time in milliseconds, and the method returns the file path, or "" when
 * writing fails.
 */
package com.iapps.usecenter.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;

import com.brivotra.utils.ContentData;

/**
 * 把图片存到 ContentData.BASE_CUT_PICS
 **/
public class FileCache {
	private static final FileCache instance = new FileCache();

	public static FileCache getInstance() {
		return instance;
	}

	/** 存为 JPEG，返回文件路径；失败返回 "" **/
	public String addBitmapToSdCard(Bitmap bitmap) {
		File dir = new File(ContentData.BASE_CUT_PICS);
		// mkdirs returns false when the folder already exists, and its result is ignored. A folder
		// that cannot be created shows up later as an IOException when the stream is opened.
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		return file.getPath();
	}
}

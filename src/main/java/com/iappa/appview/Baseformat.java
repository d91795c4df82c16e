/*
 * Reads a whole file into memory and returns its bytes as Base64 text, or "" when the path is not
 * a file or reading fails.
 */
package com.iappa.appview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import android.util.Base64;

/**
 * 文件转 Base64
 **/
public class Baseformat {

	/** 文件内容的 Base64；文件不存在时为 "" **/
	public static String endcodeBase64File(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return "";
		}
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, so the loop copies 4096-byte chunks until
			// then.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			// NO_WRAP leaves out the line breaks that Base64 would otherwise insert, so the result
			// is one unbroken line.
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}

/*
 * Checks phone numbers and runs the system crop screen. cropImageUriReturnUri stores a fresh
 * output URI in the static cropImageUri before it launches the crop. The caller then reads that
 * field when the result for the same requestCode arrives, and can decode the file with
 * decodeUriAsBitmap.
 */
package com.Tools.UtilTool;

import java.io.File;
import java.io.InputStream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;

/**
 * 手机号检查和图片裁剪
 **/
public class Util {
	/** 最近一次裁剪的输出位置 **/
	public static Uri cropImageUri;

	public static boolean checkPhoneNum(String phone) {
		return StringUtils.isMobileNO(phone);
	}

	/** 打开裁剪，结果写到新的 cropImageUri，以 requestCode 返回 **/
	public static void cropImageUriReturnUri(int aspectX, int aspectY, int outputX, int outputY, int requestCode,
			Activity activity, Uri uri) {
		File dir = new File(ContentData.BASE_CUT_PICS);
		dir.mkdirs();
		// The timestamp in the name gives each crop its own file. The field is overwritten on
		// every call, so only the latest crop's location is kept.
		cropImageUri = Uri.fromFile(new File(dir, System.currentTimeMillis() + "crop.jpg"));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// With return-data false, the cropped image is written to the EXTRA_OUTPUT location
		// instead of coming back inside the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 读不到时为 null **/
	public static Bitmap decodeUriAsBitmap(Uri uri, Context context) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

/*
 * Shows the signed-in user's profile (avatar, name, uid, age, gender, relationship status,
 * signature, phone, password entry), lets the user edit it, and sends the edits to the server. The
 * overridden init methods fetch the views, style the age buttons, load the edit fields from the
 * shared UserItem and send every tap to onClick. There, four bottom panels (avatar, age, gender,
 * relationship) each open and close through one toggle method. Edits wait in strSex, strEmotion,
 * strSgin and birthday until Save copies them into user, posts a SaveData_Abst on a worker thread
 * and, on success, rewrites the local account row and finishes. An avatar goes camera or album,
 * then crop, then cached file, then Base64, and is uploaded at once; the bRunning flag, checked
 * under lock, lets only one of the two requests run at a time.
 */
package com.melmevio.person_mode.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Tools.UtilTool.Util;
import com.iappa.app.AppApplication;
import com.iappa.appview.Baseformat;
import com.iappa.db.DBUtil;
import com.iappa.tool.BaseTools;
import com.iapps.convinient.util.DialogUtil;
import com.iapps.usecenter.item.UserItem;
import com.iapps.usecenter.utils.FileCache;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.akesuwang.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.info.ChangeAvatar_Abst;
import com.melmevio.person_mode.info.SaveData_Abst;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class PersonMyDataActy extends BaseActivity {
	private TopTitleView myTopBar;
	/**
	 * Each editable item has an entry row, a full-screen background (the …Bg layouts) whose
	 * visibility tells whether its panel is open, a Blank area and Cancel row that close it, and
	 * option rows inside the panel.
	 */
	private RelativeLayout layoutHead, layoutAge, layoutSex, layoutEmotion,
			layoutSign, layoutPhone, layoutPassword, layoutHeadBg,
			layoutAgeBg, layoutSexBg, layoutSexWoman, layoutSexMan,
			layoutSexCancel, layoutSexSecret, layoutEmotionBg,
			layoutEmotionSingle, layoutEmotionMarriage,
			layoutEmotionCancel, layoutEmotionSecret, layoutHeadCamera,
			layoutHeadAlbum, layoutHeadCancel;
	private LinearLayout layoutAgeDialog, layoutSexDialog, layoutSexBlank,
			layoutEmotionBlank, layoutEmotionDialog, layoutHeadBlank,
			layoutHeadDialog, layoutAgeBlank;
	private TextView textName, textUid, textAge, textSex, textEmotion,
			textSign, textPhone, textAgeOk, textAgeCancel,
			txt_modify_pwd_hint;
	private ImageView imageHead;
	/**
	 * num1, num2 and num3 pick year, month and day for the age panel; num4 is hidden in initView
	 * and never configured.
	 */
	private NumberPicker num1, num2, num3, num4;

	private UserItem user;
	private SaveData_Abst dataAbst;
	private ChangeAvatar_Abst avatarAbst;

	/**
	 * Duration in milliseconds shared by all four slide and fade animations built in
	 * initAnimation.
	 */
	private int TIMES = 200;
	private AlphaAnimation alphaAnim_show, alphaAnim_dismiss;
	private TranslateAnimation transAnim_show, transAnim_dismiss;
	/**
	 * Pending edits, applied to user only when Save is tapped; strSex holds "0" secret, "1" male
	 * or "2" female, matching the codes read in initData, and birthday is "yyyy-MM-dd".
	 */
	private String strSex, strEmotion, strSgin, birthday = "";
	private static final int CHANGE_SIGNATURE = 550, CHANGE_PHONE = 560;
	/**
	 * Picker state kept as strings; the max fields hold today's year, month and day and are
	 * refreshed each time the age panel opens, so the picker never goes past today.
	 */
	private String pickYear, pickMounth, pickDay, maxyear, maxmounth, maxday;
	/**
	 * minyear is the lowest selectable year. beforeSex is the gender index last passed to
	 * TeamUtils.Addsex, so the next choice can pass it to Minsex; it uses 0 male, 1 female, 2
	 * secret, a different encoding from strSex.
	 */
	private int minyear = 1900,beforeSex;
	/**
	 * Set after a crop to the cached image file, whose contents are Base64-encoded for the avatar
	 * upload.
	 */
	private String filePath = "";
	private Bitmap bitmap = null;
	/**
	 * Set just before the camera starts; compared with the result time to spot a camera that
	 * returns almost at once.
	 */
	private long photoTime;//拍照前系统当前时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_my_data);
		initAll();
		initAnimation();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		layoutHead = (RelativeLayout) findViewById(R.id.layoutHead);
		imageHead = (ImageView) findViewById(R.id.imageHead);
		textName = (TextView) findViewById(R.id.textName);
		textUid = (TextView) findViewById(R.id.textUid);
		layoutAge = (RelativeLayout) findViewById(R.id.layoutAge);
		layoutSex = (RelativeLayout) findViewById(R.id.layoutSex);
		layoutEmotion = (RelativeLayout) findViewById(R.id.layoutEmotion);
		layoutSign = (RelativeLayout) findViewById(R.id.layoutSign);
		layoutPhone = (RelativeLayout) findViewById(R.id.layoutPhone);
		layoutPassword = (RelativeLayout) findViewById(R.id.layoutPassword);
		textAge = (TextView) findViewById(R.id.textAge);
		textSex = (TextView) findViewById(R.id.textSex);
		textEmotion = (TextView) findViewById(R.id.textEmotion);
		textSign = (TextView) findViewById(R.id.textSign);
		textPhone = (TextView) findViewById(R.id.textPhone);
		txt_modify_pwd_hint = (TextView) findViewById(R.id.txt_modify_pwd_hint);
		layoutSexBg = (RelativeLayout) findViewById(R.id.layoutSexBg);
		layoutSexWoman = (RelativeLayout) findViewById(R.id.layoutSexWoman);
		layoutSexMan = (RelativeLayout) findViewById(R.id.layoutSexMan);
		layoutSexSecret = (RelativeLayout) findViewById(R.id.layoutSexSecret);
		layoutSexCancel = (RelativeLayout) findViewById(R.id.layoutSexCancel);
		layoutSexDialog = (LinearLayout) findViewById(R.id.layoutSexDialog);
		layoutSexBlank = (LinearLayout) findViewById(R.id.layoutSexBlank);
		layoutEmotionBlank = (LinearLayout) findViewById(R.id.layoutEmotionBlank);
		layoutEmotionDialog = (LinearLayout) findViewById(R.id.layoutEmotionDialog);
		layoutEmotionBg = (RelativeLayout) findViewById(R.id.layoutEmotionBg);
		layoutEmotionSingle = (RelativeLayout) findViewById(R.id.layoutEmotionSingle);
		layoutEmotionMarriage = (RelativeLayout) findViewById(R.id.layoutEmotionMarriage);
		layoutEmotionSecret = (RelativeLayout) findViewById(R.id.layoutEmotionSecret);
		layoutEmotionCancel = (RelativeLayout) findViewById(R.id.layoutEmotionCancel);
		layoutHeadBlank = (LinearLayout) findViewById(R.id.layoutHeadBlank);
		layoutHeadDialog = (LinearLayout) findViewById(R.id.layoutHeadDialog);
		layoutHeadBg = (RelativeLayout) findViewById(R.id.layoutHeadBg);
		layoutHeadCamera = (RelativeLayout) findViewById(R.id.layoutHeadCamera);
		layoutHeadAlbum = (RelativeLayout) findViewById(R.id.layoutHeadAlbum);
		layoutHeadCancel = (RelativeLayout) findViewById(R.id.layoutHeadCancel);
		layoutAgeBlank = (LinearLayout) findViewById(R.id.layoutAgeBlank);
		layoutAgeDialog = (LinearLayout) findViewById(R.id.layoutAgeDialog);
		layoutAgeBg = (RelativeLayout) findViewById(R.id.layoutAgeBg);
		textAgeOk = (TextView) findViewById(R.id.textAgeOk);
		textAgeCancel = (TextView) findViewById(R.id.textAgeCancel);
		num1 = (NumberPicker) findViewById(R.id.num1);
		num2 = (NumberPicker) findViewById(R.id.num2);
		num3 = (NumberPicker) findViewById(R.id.num3);
		num4 = (NumberPicker) findViewById(R.id.num4);
		num4.setVisibility(View.GONE);
	}

	@Override
	public void initViewData() {
		// Cancel gets a rounded outline in font_1, OK a rounded fill in the team base colour; both
		// corner radii are 10 px.
		myTopBar.top_title.setText("我的资料");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myTopBar.right_txt.setVisibility(View.VISIBLE);
		myTopBar.right_txt.setText("保存");
		GradientDrawable cancelGd = new GradientDrawable();
		cancelGd.setCornerRadius(10);
		cancelGd.setStroke(1,
				context.getResources().getColor(R.color.font_1));
		textAgeCancel.setBackgroundDrawable(cancelGd);
		GradientDrawable okGd = new GradientDrawable();
		okGd.setCornerRadius(10);
		okGd.setColor(TeamUtils.getBaseColor());
		textAgeOk.setBackgroundDrawable(okGd);
	}

	@Override
	public void initData() {
		// Each field below is overwritten only when the stored value is non-empty, so the layout's
		// default text stays otherwise.
		user = AppApplication.getUserItem();
		birthday = user.getBirth();
		
		// A password_status of "1" shows the "set password" label; any other value, or no user,
		// shows "change password".
		txt_modify_pwd_hint.setText(user != null
				&& "1".equals(user.getPassword_status()) ? "设置密码" : "修改密码");
		
		if (!StringUtils.isEmpty(user.getAvatar())) {
			AppApplication.getGameImageLoader().DisplayImage(
					user.getAvatar(), imageHead,
					R.drawable.person_defaultimage);
		}
		if (!StringUtils.isEmpty(user.getUsername())) {
			textName.setText(user.getUsername());
		}
		if (!StringUtils.isEmpty(user.getUid())) {
			textUid.setText(user.getUid());
		}
		// An empty birthday shows the unknown label and stores the placeholder "0000-00-00" on
		// both the singleton and the local user, while the local birthday field stays empty.
		if (StringUtils.isEmpty(birthday)) {
			textAge.setText("未知");
			AppApplication.getUserItem().setBirth("0000-00-00");
			user.setBirth("0000-00-00");
		} else {
			// A year part of zeros ("0", or the "0000" placeholder above) also shows unknown; any
			// other value goes to getAgeByBirthday, which itself returns the unknown label if parsing fails.
			if (birthday.split("-")[0].matches("0+")) {
				textAge.setText("未知");
			} else {
				textAge.setText(getAgeByBirthday(birthday));
			}
		}
		if (!StringUtils.isEmpty(user.getAffectivestatus())) {
			textEmotion.setText(user.getAffectivestatus());
			strEmotion = user.getAffectivestatus();
		}
		if (!StringUtils.isEmpty(user.getSightml())) {
			textSign.setText(user.getSightml());
			strSgin = user.getSightml();
		}
		if (!StringUtils.isEmpty(user.getMobile())) {
			textPhone.setText(user.getMobile());
		}
		// Server codes map to labels and to both encodings: "0" is secret (beforeSex 2), "1" is
		// male (0), and anything else is treated as female ("2", beforeSex 1).
		if (!StringUtils.isEmpty(user.getGender())) {
			if ("0".equals(user.getGender())) {
				textSex.setText("保密");
				strSex = "0";
				beforeSex = 2;
			} else if ("1".equals(user.getGender())) {
				textSex.setText("男");
				strSex = "1";
				beforeSex = 0;
			} else {
				textSex.setText("女");
				strSex = "2";
				beforeSex = 1;
			}
		}
	}

	@Override
	public void initEvent() {
		// right_txt_layout is the Save button in the top bar; every other listener opens, closes
		// or chooses within one of the panels.
		myTopBar.right_txt_layout.setOnClickListener(this);
		layoutHead.setOnClickListener(this);
		layoutAge.setOnClickListener(this);
		layoutSex.setOnClickListener(this);
		layoutEmotion.setOnClickListener(this);
		layoutSign.setOnClickListener(this);
		layoutPhone.setOnClickListener(this);
		layoutPassword.setOnClickListener(this);
		layoutSexBlank.setOnClickListener(this);
		layoutSexWoman.setOnClickListener(this);
		layoutSexMan.setOnClickListener(this);
		layoutSexSecret.setOnClickListener(this);
		layoutSexCancel.setOnClickListener(this);
		layoutEmotionBlank.setOnClickListener(this);
		layoutEmotionSingle.setOnClickListener(this);
		layoutEmotionMarriage.setOnClickListener(this);
		layoutEmotionSecret.setOnClickListener(this);
		layoutEmotionCancel.setOnClickListener(this);
		layoutHeadBlank.setOnClickListener(this);
		layoutHeadCamera.setOnClickListener(this);
		layoutHeadAlbum.setOnClickListener(this);
		layoutHeadCancel.setOnClickListener(this);
		layoutAgeBlank.setOnClickListener(this);
		textAgeOk.setOnClickListener(this);
		textAgeCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// A panel's entry row, its blank area and its cancel row all call the same toggle, so one
		// tap opens the panel and the next closes it without changing anything.
		switch (v.getId()) {
		case R.id.layoutHead:
		case R.id.layoutHeadBlank:
		case R.id.layoutHeadCancel:
			headDialog();
			break;
		case R.id.layoutAge:
		case R.id.layoutAgeBlank:
		case R.id.textAgeCancel:
			ageDialog();
			break;
		case R.id.layoutSex:
		case R.id.layoutSexBlank:
		case R.id.layoutSexCancel:
			sexDialog();
			break;
		case R.id.layoutEmotion:
		case R.id.layoutEmotionBlank:
		case R.id.layoutEmotionCancel:
			emotionDialog();
			break;
		case R.id.layoutSign:
			intent = new Intent(PersonMyDataActy.this,
					PersonModifySignActy.class);
			intent.putExtra("sightml", user.getSightml());
			intent.putExtra("from", "percent");
			startActivityForResult(intent, CHANGE_SIGNATURE);
			break;
		case R.id.layoutPhone:
			// A valid mobile number opens the change-phone screen with the current number;
			// otherwise the bind-phone screen opens. Both return under CHANGE_PHONE.
			if (StringUtils.isMobileNO(textPhone.getText().toString())) {
				intent = new Intent(PersonMyDataActy.this,
						PersonChangePhoneActy.class);
				intent.putExtra("phone", textPhone.getText().toString());
				startActivityForResult(intent, CHANGE_PHONE);
			} else {
				intent = new Intent(PersonMyDataActy.this,
						PersonBindPhoneActy.class);
				startActivityForResult(intent, CHANGE_PHONE);
			}
			break;
		case R.id.layoutPassword:
			startActivity(new Intent(context,PersonChangePasswordActy.class));
			break;
		case R.id.textAgeOk:
			// The picks are read back from the pickers, which may have clamped them when the
			// year or month changed. Single digits are zero-padded, so year 1990, month "3", day
			// "7" becomes "1990-03-07", the form getAgeByBirthday parses.
			pickYear = Integer.toString(num1.getValue());
			pickMounth = Integer.toString(num2.getValue());
			pickDay = Integer.toString(num3.getValue());
			if (pickMounth.length() < 2) {
				pickMounth = "0" + pickMounth;
			}
			if (pickDay.length() < 2) {
				pickDay = "0" + pickDay;
			}
			birthday = pickYear + "-" + pickMounth + "-" + pickDay;
			textAge.setText(getAgeByBirthday(birthday));
			ageDialog();// 消失对话框
			break;
		case R.id.layoutEmotionSingle:
			textEmotion.setText("单身");
			strEmotion = "单身";
			emotionDialog();
			break;
		case R.id.layoutEmotionMarriage:
			textEmotion.setText("已婚");
			strEmotion = "已婚";
			emotionDialog();
			break;
		case R.id.layoutEmotionSecret:
			textEmotion.setText("保密");
			strEmotion = "保密";
			emotionDialog();
			break;
		case R.id.layoutHeadCamera:
			// The avatar panel is closed right after the camera or picker is launched, so it is
			// gone when the result returns.
			paizhao(CODE_CAMERA);
			headDialog();
			break;
		case R.id.layoutHeadAlbum:
			intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, CODE_ALBUM);
			headDialog();
			break;
		// Each gender choice updates the label and strSex, calls TeamUtils.Addsex for the new
		// index and Minsex for the previous one, then records the new index for the next change.
		case R.id.layoutSexWoman:
			textSex.setText("女");
			strSex = "2";
			TeamUtils.Addsex(1);
			TeamUtils.Minsex(beforeSex);
			beforeSex = 1;
			sexDialog();
			break;
		case R.id.layoutSexMan:
			textSex.setText("男");
			strSex = "1";
			TeamUtils.Addsex(0);
			TeamUtils.Minsex(beforeSex);
			beforeSex = 0;
			sexDialog();
			break;
		case R.id.layoutSexSecret:
			textSex.setText("保密");
			strSex = "0";
			TeamUtils.Addsex(2);
			TeamUtils.Minsex(beforeSex);
			beforeSex = 2;
			sexDialog();
			break;
		// Only here do the pending birthday, relationship, signature and gender reach user;
		// SaveData_Abst is built from that object before queryData sends it.
		case R.id.right_txt_layout:
			user.setBirth(birthday);
			user.setAffectivestatus(strEmotion);
			user.setSightml(strSgin);
			user.setGender(strSex);
			dataAbst = new SaveData_Abst(user);
			queryData();
			break;
		default:
			break;
		}
	}

	/**
	 * File URI passed to the camera as EXTRA_OUTPUT; it is static, so it is read back when the
	 * camera result carries no data URI.
	 */
	public static Uri imageUri_pic = null;
	private final int CODE_CAMERA = 18;
	private final int CODE_ALBUM = 19;
	private final int CODE_CROP = 20;
	private File picCamero = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri imageUri = null;
		switch (requestCode) {
		case CODE_CAMERA:
			// A result code of RESULT_CANCELED within 200 ms of launch is taken as the camera
			// being blocked, and a toast is shown; the branch still goes on and tries to decode.
			if (resultCode == RESULT_CANCELED && (System.currentTimeMillis()-photoTime) < 200 ) {
				// 相机立即返回取消，视为拍照权限被禁用
				Toast.makeText(this, "拍照权限已禁用，请打在设置中开权限",Toast.LENGTH_SHORT).show();
				
			}
			// A camera that writes to EXTRA_OUTPUT usually returns no data URI, so the file URI
			// chosen in paizhao is used instead.
			if (data != null && data.getData() != null) {
				imageUri = data.getData();
			} else {
				imageUri = imageUri_pic;
			}
			bitmap = null;
			try {
				// Decodes at inSampleSize 2 (half width and height, a quarter of the pixels) and
				// rotates by the photo's EXIF angle. The bitmap only gates the crop step; an
				// exception, as after a cancelled camera, leaves it null.
				int degree = readPictureDegree(imageUri.getPath());
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 2;
				InputStream in = getContentResolver().openInputStream(imageUri);
				bitmap = BitmapFactory.decodeStream(in, null, opts);
				in.close();
				bitmap = rotaingImageView(degree, bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The crop screen is asked for a 1:1 crop whose output is window-width square,
			// returned under CODE_CROP.
			if (bitmap != null)
				Util.cropImageUriReturnUri(1, 1,
						BaseTools.getWindowsWidth(this),
						BaseTools.getWindowsWidth(this), CODE_CROP, this,
						imageUri);
			break;
		case CODE_ALBUM:
			if (data != null && data.getData() != null) {
				imageUri = data.getData();
				Util.cropImageUriReturnUri(1, 1,
						BaseTools.getWindowsWidth(this),
						BaseTools.getWindowsWidth(this), CODE_CROP, this,
						imageUri);
			}

			break;
		case CODE_CROP:
			// Crop results are decoded from Util.cropImageUri, written to the SD-card cache and
			// shown at once; the cached file is then Base64-encoded and uploaded straight away,
			// apart from the Save button.
			if (null != data) {
				if (Util.cropImageUri != null)
					bitmap = Util.decodeUriAsBitmap(Util.cropImageUri, this);
				if (bitmap != null) {
					filePath = FileCache.getInstance().addBitmapToSdCard(
							bitmap);
					imageHead.setImageBitmap(bitmap);// imageview为你自定义的头像控件
				}
				avatarAbst = new ChangeAvatar_Abst();
				avatarAbst.setFilePath(Baseformat.endcodeBase64File(filePath));
				queryAvatar();// 调用网络请求方法
			}
			break;
		case CHANGE_SIGNATURE:
			// Only a non-empty "signature" extra replaces the pending signature; backing out keeps
			// the previous one.
			if (data != null && !"".equals(data)
					&& !StringUtils.isEmpty(data.getStringExtra("signature"))) {
				strSgin = data.getStringExtra("signature");
				textSign.setText(strSgin);
			}
			break;
		case CHANGE_PHONE:
			// Any data from the phone screens restarts this activity so everything reloads from
			// the singleton; with no data, only the phone label is refreshed.
			if (data != null && !"".equals(data)) {
				finish();
				startActivity(new Intent(this,PersonMyDataActy.class));
			} else {
				UserItem user = AppApplication.getUserItem();
				if (!StringUtils.isEmpty(user.getMobile())) {
					textPhone.setText(user.getMobile());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Names the output file from the current time (yyyyMMddhhmmss plus "temp.jpg") under
	 * ContentData.BASE_CUT_PICS. It records photoTime just before launch and shows an
	 * unsupported-device toast if anything throws.
	 */
	private void paizhao(int num) {
		try {
			// 声明保存拍照照片的地址跟获取的照片文件功能
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			picCamero = new File(ContentData.BASE_CUT_PICS + "/" + address
					+ "temp.jpg");
			imageUri_pic = Uri.fromFile(picCamero);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_pic);
			photoTime = System.currentTimeMillis();
			startActivityForResult(intent, num);
		} catch (Exception e) {
			e.printStackTrace();
			toastMy.toshow("你的手机不支持该功能！");
		}
	}

	/**
	 * When GONE, the panel slides up from below while the background fades in; when VISIBLE, both
	 * reverse and it is hidden. Any other visibility leaves it unchanged.
	 */
	private void headDialog() {// 头像对话框
		if (layoutHeadBg.getVisibility() == View.GONE) {
			layoutHeadDialog.startAnimation(transAnim_show);
			layoutHeadBg.startAnimation(alphaAnim_show);
			layoutHeadBg.setVisibility(View.VISIBLE);
		} else if (layoutHeadBg.getVisibility() == View.VISIBLE) {
			layoutHeadDialog.startAnimation(transAnim_dismiss);
			layoutHeadBg.startAnimation(alphaAnim_dismiss);
			layoutHeadBg.setVisibility(View.GONE);
		}
	}

	private void emotionDialog() {// 情感对话框
		if (layoutEmotionBg.getVisibility() == View.GONE) {
			layoutEmotionDialog.startAnimation(transAnim_show);
			layoutEmotionBg.startAnimation(alphaAnim_show);
			layoutEmotionBg.setVisibility(View.VISIBLE);
		} else if (layoutEmotionBg.getVisibility() == View.VISIBLE) {
			layoutEmotionDialog.startAnimation(transAnim_dismiss);
			layoutEmotionBg.startAnimation(alphaAnim_dismiss);
			layoutEmotionBg.setVisibility(View.GONE);
		}
	}

	private void sexDialog() {// 性别对话框
		if (layoutSexBg.getVisibility() == View.GONE) {
			layoutSexDialog.startAnimation(transAnim_show);
			layoutSexBg.startAnimation(alphaAnim_show);
			layoutSexBg.setVisibility(View.VISIBLE);
		} else if (layoutSexBg.getVisibility() == View.VISIBLE) {
			layoutSexDialog.startAnimation(transAnim_dismiss);
			layoutSexBg.startAnimation(alphaAnim_dismiss);
			layoutSexBg.setVisibility(View.GONE);
		}
	}

	/**
	 * Works like the other toggles but also seeds the three pickers each time it opens. Closing
	 * commits nothing, so Cancel drops changes because the next open reseeds from birthday.
	 */
	private void ageDialog() {// 年龄对话框
		if (layoutAgeBg.getVisibility() == View.GONE) {
			layoutAgeDialog.startAnimation(transAnim_show);
			layoutAgeBg.startAnimation(alphaAnim_show);
			layoutAgeBg.setVisibility(View.VISIBLE);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String date = sdf.format(new Date());
			// Today's date is split into the max fields; pickYear starts as today's year but is
			// replaced below when a birthday exists.
			pickYear = maxyear = date.split("-")[0];
			maxmounth = date.split("-")[1];
			maxday = date.split("-")[2];
			// A stored birthday seeds the pickers, but one whose year is below minyear, such as
			// the "0000-00-00" placeholder, falls back to today.
			if (birthday != null && !"".equals(birthday)) {
				pickYear = birthday.split("-")[0];
				pickMounth = birthday.split("-")[1];
				pickDay = birthday.split("-")[2];
				if (Integer.parseInt(pickYear) < minyear) {
					pickYear = maxyear;
					pickMounth = maxmounth;
					pickDay = maxday;
				}
			} else {
				pickYear = maxyear;
				pickMounth = maxmounth;
				pickDay = maxday;
			}

			// The year range runs from 1900 to the current year, and the start value is clamped to
			// that maximum.
			num1.setMinValue(minyear);
			num1.setMaxValue(Integer.parseInt(maxyear));
			if (Integer.parseInt(pickYear) > Integer.parseInt(maxyear)) {
				num1.setValue(Integer.parseInt(maxyear));
			} else {
				num1.setValue(Integer.parseInt(pickYear));
			}

			// On a year change, the month limit becomes today's month in the current year and 12
			// otherwise. The day limit follows the month and leap rule (2000 leap by 400, 1900 not
			// by 100, 2024 leap by 4), then is capped at today's day when the current year and
			// month are reached.
			num1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker arg0, int oldVlue,
						int newVlue) {
					pickYear = Integer.toString(newVlue);
					if (Integer.parseInt(maxyear) == newVlue) {
						num2.setMaxValue(Integer.parseInt(maxmounth));
					} else {
						num2.setMaxValue(12);
					}
					if (num2.getValue() == 2) {
						if (num1.getValue() % 400 == 0
								|| (num1.getValue() % 4 == 0 && num1.getValue() % 100 != 0)) {
							num3.setMaxValue(29);
						} else {
							num3.setMaxValue(28);
						}
					} else if (num2.getValue() == 4 || num2.getValue() == 6
							|| num2.getValue() == 9 || num2.getValue() == 11) {
						num3.setMaxValue(30);
					} else {
						num3.setMaxValue(31);
					}
					if (Integer.parseInt(maxyear) <= Integer.parseInt(pickYear)
							&& Integer.parseInt(maxmounth) <= Integer
									.parseInt(pickMounth)) {
						num3.setMaxValue(Integer.parseInt(maxday));
					}
				}
			});

			// In the current year, months stop at today's month and a later stored month is
			// clamped down; earlier years allow 1 to 12.
			num2.setMinValue(1);
			if (Integer.parseInt(maxyear) <= Integer.parseInt(pickYear)) {
				num2.setMaxValue(Integer.parseInt(maxmounth));
				if (Integer.parseInt(pickMounth) > Integer.parseInt(maxmounth)) {
					num2.setValue(Integer.parseInt(maxmounth));
				} else {
					num2.setValue(Integer.parseInt(pickMounth));
				}
			} else {
				num2.setMaxValue(12);
				num2.setValue(Integer.parseInt(pickMounth));
			}

			// Records the month and recomputes the day limit from the month and the year now on
			// num1, with the same cap at today's day for the current year and month.
			num2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker arg0, int oldVlue,
						int newVlue) {
					pickMounth = Integer.toString(newVlue);
					if (newVlue == 2) {
						if (num1.getValue() % 400 == 0
								|| (num1.getValue() % 4 == 0 && num1.getValue() % 100 != 0)) {
							num3.setMaxValue(29);
						} else {
							num3.setMaxValue(28);
						}
					} else if (newVlue == 4 || newVlue == 6 || newVlue == 9
							|| newVlue == 11) {
						num3.setMaxValue(30);
					} else {
						num3.setMaxValue(31);
					}
					if (Integer.parseInt(maxyear) <= Integer.parseInt(pickYear)
							&& Integer.parseInt(maxmounth) <= newVlue) {
						num3.setMaxValue(Integer.parseInt(maxday));
					}
				}
			});

			// On opening, the day limit is today's day only for the current year and month, with
			// the value clamped to it; otherwise it is the length of the month.
			num3.setMinValue(1);
			if (Integer.parseInt(maxyear) <= Integer.parseInt(pickYear)) {
				if (Integer.parseInt(maxmounth) <= Integer.parseInt(pickMounth)) {
					num3.setMaxValue(Integer.parseInt(maxday));
					if (Integer.parseInt(pickDay) > Integer.parseInt(maxday)) {
						num3.setValue(Integer.parseInt(maxday));
					} else {
						num3.setValue(Integer.parseInt(pickDay));
					}
				} else {
					num3.setMaxValue(31);
					num3.setValue(Integer.parseInt(pickDay));
				}
			} else {
				num3.setMaxValue(31);
				num3.setValue(Integer.parseInt(pickDay));
			}
			// A shorter month, such as February of the picked year, caps the days at its length.
			Calendar monthCal = Calendar.getInstance();
			monthCal.set(num1.getValue(), num2.getValue() - 1, 1);
			num3.setMaxValue(Math.min(num3.getMaxValue(), monthCal.getActualMaximum(Calendar.DAY_OF_MONTH)));
			// Only records the day; the limits are kept by the year and month listeners.
			num3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker arg0, int oldVlue,
						int newVlue) {
					pickDay = Integer.toString(newVlue);
				}
			});
		} else if (layoutAgeBg.getVisibility() == View.VISIBLE) {
			layoutAgeDialog.startAnimation(transAnim_dismiss);
			layoutAgeBg.startAnimation(alphaAnim_dismiss);
			layoutAgeBg.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps the EXIF orientation tag to clockwise degrees 90, 180 or 270; normal, flipped or
	 * missing tags, and an unreadable file (IOException), give 0.
	 */
	public int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = null;
			exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			// 顺时针旋转90度
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			// 顺时针旋转180度
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			// 顺时针旋转270度
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Always builds a new filtered bitmap, even for 0 degrees, by drawing the whole source through
	 * a rotation matrix; swapping width and height for 90 or 270 follows from the rotation.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * Age is the year difference, minus one if this year's birthday has not come yet. With a
	 * difference of 30, month 5 day 20 against today month 5 day 10 gives 29, while today month 6
	 * gives 30. A future date or a parse failure returns the unknown label.
	 */
	public String getAgeByBirthday(String birth) {
		try {
			Calendar cal = Calendar.getInstance();
			Date birthday = new SimpleDateFormat("yyyy-MM-dd").parse(birth);
			if (cal.getTime().before(birthday)) {
				throw new IllegalArgumentException("请确认您的生日与当前日期正确！");
			}
			int yearNow = cal.get(Calendar.YEAR);
			int monthNow = cal.get(Calendar.MONTH) + 1;
			int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
			cal.setTime(birthday);
			int yearBirth = cal.get(Calendar.YEAR);
			int monthBirth = cal.get(Calendar.MONTH) + 1;
			int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
			int age = yearNow - yearBirth;
			if (monthNow <= monthBirth) {
				if (monthNow == monthBirth) {
					if (dayOfMonthNow < dayOfMonthBirth) {
						age--;
					}
				} else {
					age--;
				}
			}
			return age + "";
		} catch (Exception e) {
			e.printStackTrace();
			return "未知";
		}
	}

	/**
	 * The show slide moves a panel from one full height below its place up to it, and dismiss does
	 * the reverse. The fades run between 0.1 and 1.0 alpha, all for TIMES ms.
	 */
	public void initAnimation() {// 动画初始化
		transAnim_show = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		transAnim_show.setDuration(TIMES);
		transAnim_dismiss = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f);
		transAnim_dismiss.setDuration(TIMES);
		alphaAnim_show = new AlphaAnimation(0.1f, 1.0f);
		alphaAnim_show.setDuration(TIMES);
		alphaAnim_dismiss = new AlphaAnimation(1.0f, 0.1f);
		alphaAnim_dismiss.setDuration(TIMES);
	}

	/**
	 * Replaces the local account row for this uid. It first sets status to 0, then deletes the row
	 * whenever the select returns a list (even an empty one), and inserts fresh values with status
	 * "1". Phone and group title each fill two columns, and email is always empty.
	 */
	private void saveUserInfoToSQLite(UserItem user) {
		AppApplication.getSQLHelper();
		ContentValues values = new ContentValues();
		values.put("uid", user.getUid());
		values.put("status", "1");
		values.put("name", user.getUsername());
		values.put("password", user.getPassword());
		values.put("avatar", user.getAvatar());
		values.put("auth", user.getAuth());
		values.put("ttauth", user.getTtauth());
		values.put("usergroup", user.getGrouptitle());
		values.put("phone", user.getMobile());
		values.put("email", "");
		values.put("houseauth", user.getHouseauth());
		values.put("sightml", user.getSightml());
		values.put("gender", user.getGender());
		values.put("affectivestatus", user.getAffectivestatus());
		values.put("birth", user.getBirth());
		values.put("isperfect", user.getIsperfect());
		values.put("credits", user.getCredits());
		values.put("grouptitle", user.getGrouptitle());
		values.put("mobile", user.getMobile());
		String upDataSql = "update account set status=0 where uid="
				+ user.getUid();

		DBUtil.getInstance(AppApplication.getMyContext()).updateData(upDataSql);

		String sql = ("select * from account where uid"
				+ "=" + AppApplication.getUserItem().getUid());
		List<UserItem> list = DBUtil.getInstance(
				AppApplication.getMyContext()).selectAccountData(sql);
		if (list != null) {
			sql = "delete from account where uid="
					+ AppApplication.getUserItem().getUid();
			DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
		}
		DBUtil.getInstance(AppApplication.getMyContext()).insertDataToTable(
				"account", values);
	}

	/**
	 * Returns silently if a request is already running; bRunning is shared with queryData. The
	 * worker registers avatarAbst in myAbstList, posts it, and handles the result on mHandler's
	 * thread, where the flag is cleared and the progress dialog dismissed.
	 */
	public void queryAvatar() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		pdShow("头像更新中,请稍后...");
		try {
			new Thread(new Runnable() {
				public void run() {
					myAbstList.add(avatarAbst);
					// 连接网络
					HttpConnect.postStringRequest(avatarAbst);
					mHandler.post(new Runnable() {
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								if (pd != null && pd.isShowing()) {
									pd.dismiss();
								}

								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(avatarAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);

								// On a good reply, whatever avatarAbst.getFilePath() now holds
								// becomes the avatar in the singleton and the account row; the
								// value is quoted with sqlEscapeString. The broadcast lets other
								// screens refresh the login display.
								if (myJsonErro.checkJson_new(avatarAbst)) {
									user.setAvatar(avatarAbst
											.getFilePath());
									// 设置单例
									AppApplication.setUserItem(user);
									AppApplication.getSQLHelper();
									String sql = "update account set avatar="
											+ DatabaseUtils.sqlEscapeString(String.valueOf(user.getAvatar()))
											+ " where uid="
											+ AppApplication.getUserItem()
													.getUid();
									DBUtil.getInstance(
											AppApplication.getMyContext())
											.updateData(sql);
									toastMy.toshow(avatarAbst.errMsg);
									sendBroadcast(new Intent(
											"broad_update_login_state"));
									pdClose();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});// mhandler
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	/**
	 * Back cannot cancel the dialog, but a touch outside it can.
	 */
	private void pdShow(String str) {
		pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		pd.setMessage(str);
		pd.setCancelable(false);
		pd.show();
		pd.setCanceledOnTouchOutside(true);
	}

	private void pdClose() {
		if (pd != null)
			pd.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (pd.isShowing()) {
			pdClose();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// 调网络
	public void queryData() {// 保存资料
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		DialogUtil.getInstance().getLoadDialog(context).show();
		try {
			new Thread(new Runnable() {
				public void run() {
					myAbstList.add(dataAbst);
					HttpConnect.postStringRequest(dataAbst);
					mHandler.post(new Runnable() {
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(dataAbst);
								}
								DialogUtil.getInstance().dismiss();
								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);
								if (myJsonErro.checkJson_new(dataAbst)) {
									user.setIsperfect("1");
									AppApplication.setUserItem(user);
									saveUserInfoToSQLite(user);
									toastMy.toshow(dataAbst.errMsg);
									finish();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

}

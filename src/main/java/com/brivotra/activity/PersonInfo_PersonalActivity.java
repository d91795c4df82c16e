/*
 * Shows and edits the signed-in user's profile. It loads the shared user item into the views, and
 * lets the user change the avatar (camera or album, then crop, then upload), birthday (three
 * number pickers), gender and marital status, or open the signature, phone and password screens.
 * Birthday and gender choices are held in fields (birthday, the near_sex tag, isSelect) until the
 * save button copies them into the user and sends a request. Every request goes through queryData,
 * which runs it on a worker thread, allows one at a time through the lock-guarded bRunning flag,
 * and on the main thread decides the follow-up by checking whether the finished request is
 * avatarabst or perseditAbst. Logging out deletes the account row, clears the shared user and
 * returns to MainActivity.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.httpApi.imageloader.ImageLoader;
import com.iappa.app.AppApplication;
import com.iappa.appview.Baseformat;
import com.iappa.appview.RoundImageView;
import com.iappa.db.DBUtil;
import com.iappa.tool.BaseTools;
import com.iapps.convinient.util.DialogUtil;
import com.melmevio.person_mode.activity.PersonBindPhoneActy;
import com.melmevio.person_mode.activity.PersonChangePasswordActy;
import com.melmevio.person_mode.activity.PersonChangePhoneActy;
import com.melmevio.person_mode.activity.PersonModifySignActy;
import com.melmevio.person_mode.info.ChangeAvatar_Abst;
import com.iapps.usecenter.item.UserItem;
import com.iapps.usecenter.utils.FileCache;
import com.brivotra.app.BaseActivity;
import com.melmevio.person_mode.info.SaveData_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.mocuz.akesuwang.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;
import net.simonvt.numberpicker.NumberPicker.OnValueChangeListener;

/**
 * 个人中心二级页面——个人中心页面
 */
public class PersonInfo_PersonalActivity extends BaseActivity {

	/** 修改签名 **/
	private static final int CHANGE_SIGNATURE = 200;
	/** 验证手机号 **/
	private static final int CHANGE_PHONE = 400;

	private TopBarCommonView myTopBar;

	private RoundImageView personinfo_head;

	private TextView near_nicheng;
	private TextView near_uid;
	private TextView near_age;
	private EditText near_marrying;
	private TextView near_qianming;
	private TextView near_phonenum;
	private TextView near_sex;

	private RelativeLayout rela_age;
	private RelativeLayout rela_sex;
	private RelativeLayout rela_marrying;
	private RelativeLayout rela_qianming;
	private RelativeLayout rela_uid;
	private RelativeLayout rela_phonenum;
	private RelativeLayout rela_changepsd;
	private RelativeLayout rela_head;

	private TextView personinfo_loginout;

	/**
	 * The user being edited; the save button writes the staged view values into it before building
	 * the profile request.
	 */
	private UserItem user;
	/**
	 * The latest profile-save request. queryData's callback compares the finished request to this
	 * field by reference, so it must be assigned before queryData is called.
	 */
	private SaveData_Abst perseditAbst;
	/**
	 * The latest avatar-upload request, matched by reference in queryData's callback in the same
	 * way.
	 */
	private ChangeAvatar_Abst avatarabst;

	private NiftyDialogBuilder dialogBuilder;

	private ImageLoader imageloader;

	/**
	 * File Uri of the photo the camera is asked to write, set by paizhao. The camera result uses
	 * it whenever the returned intent or its data Uri is null.
	 */
	public static Uri imageUri_pic = null;
	/** 拍照 **/
	private final int CODE_CAMERA = 18;
	/** 相册 **/
	private final int CODE_ALBUM = 19;
	/** 裁切图片 **/
	private final int CODE_CROP = 20;

	/**
	 * Path of the last cropped bitmap saved through FileCache. The camera branch also reads its
	 * EXIF orientation.
	 */
	private String filePath = "";

	/**
	 * Shared by the camera and crop branches. If the crop returns with Util.cropImageUri null, the
	 * previous bitmap is kept and uploaded again.
	 */
	private Bitmap bitmap = null;

	/**
	 * Target file for the camera photo; its name is built from a timestamp in paizhao.
	 */
	private File picCamero = null;

	/**
	 * Static handle to the running instance, assigned in onCreate so other code can reach this
	 * screen, and cleared in onDestroy.
	 */
	public static Activity personInfo_PersonalActivity;
	float dp;

	// 更新界面
	public Handler mHandler = new Handler();

	/**
	 * Guards reads and writes of bRunning between the caller of queryData and the posted result
	 * callback.
	 */
	private Object lock = new Object();
	/**
	 * Staged birthday as "yyyy-MM-dd"; pickDate writes it and the save button copies it into user.
	 */
	private String birthday = "";
	/**
	 * Current picker values. Values that come from the listeners are not zero-padded until the
	 * confirm button pads them.
	 */
	private String pickYear;
	private String pickMounth;
	private String pickDay;
	/**
	 * Today's year, month and day as strings; they cap the pickers so no future date can be
	 * chosen.
	 */
	private String maxyear;
	private String maxmounth;
	private String maxday;

	/**
	 * True only after a gender was picked in the dialog. Save then applies the near_sex tag and
	 * resets the flag, so an untouched gender is left as loaded.
	 */
	private boolean isSelect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_personal);
		imageloader = new ImageLoader();
		// Stores the static reference before initAll runs.
		personInfo_PersonalActivity = this;
		initAll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (personInfo_PersonalActivity == this) {
			personInfo_PersonalActivity = null;
		}
	}

	/** 初始化控件 **/
	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);

		personinfo_head = (RoundImageView) findViewById(R.id.personinfo_head);

		near_nicheng = (TextView) findViewById(R.id.near_nicheng);
		near_uid = (TextView) findViewById(R.id.near_uid);
		near_age = (TextView) findViewById(R.id.near_age);
		// Marital status is an EditText edited in place and read directly on save, so its row gets
		// no click handler.
		near_marrying = (EditText) findViewById(R.id.near_marrying);
		near_qianming = (TextView) findViewById(R.id.near_qianming);
		near_phonenum = (TextView) findViewById(R.id.near_phonenum);
		near_sex = (TextView) findViewById(R.id.near_sex);

		rela_age = (RelativeLayout) findViewById(R.id.rela_age);
		rela_sex = (RelativeLayout) findViewById(R.id.rela_sex);
		rela_marrying = (RelativeLayout) findViewById(R.id.rela_marrying);
		rela_qianming = (RelativeLayout) findViewById(R.id.rela_qianming);
		rela_uid = (RelativeLayout) findViewById(R.id.rela_uid);
		rela_phonenum = (RelativeLayout) findViewById(R.id.rela_phonenum);
		rela_changepsd = (RelativeLayout) findViewById(R.id.rela_changepsd);
		rela_head = (RelativeLayout) findViewById(R.id.rela_head);

		personinfo_loginout = (TextView) findViewById(R.id.personinfo_loginout);
	}
	

	/** 初始化数据 **/
	@Override
	public void initData() {
		user = AppApplication.getUserItem();
		birthday = user.getBirth();

		myTopBar.tv_submit.setVisibility(View.VISIBLE);

		myTopBar.top_title.setText("个人中心");
		myTopBar.tv_submit.setText("保存");

		if (!StringUtils.isEmpty(user.getAvatar())) {
			imageloader.DisplayImage(user.getAvatar(), personinfo_head,
					R.drawable.person_defaultimage);
		}

		if (!StringUtils.isEmpty(user.getUsername())) {
			near_nicheng.setText(user.getUsername());
		}
		if (!StringUtils.isEmpty(user.getUid())) {
			near_uid.setText(user.getUid());
		}
		// With no birthday the text is "未知", and "0000-00-00" is written into both the shared user
		// item and user, so later code always finds three dash-separated parts.
		if (StringUtils.isEmpty(birthday)) {
			near_age.setText("未知");
			AppApplication.getUserItem().setBirth("0000-00-00");
			user.setBirth("0000-00-00");
		} else if (birthday.split("-")[0].matches("0+")) {
			near_age.setText("未知");
		} else {
			// Otherwise the age is computed from the stored date.
			near_age.setText(getAgeByBirthday(birthday));
		}
		if (!StringUtils.isEmpty(user.getAffectivestatus())) {
			near_marrying.setText(user.getAffectivestatus());
		}
		if (!StringUtils.isEmpty(user.getSightml())) {
			near_qianming.setText(user.getSightml());
		}
		if (!StringUtils.isEmpty(user.getMobile())) {
			near_phonenum.setText(user.getMobile());
		}
		// Gender codes: empty becomes "0", "0" shows 保密, "1" shows 男, and any other value shows 女.
		// MaleOrFemale writes the same codes into the tag.
		if (StringUtils.isEmpty(user.getGender())) {
			near_sex.setText("未知");
			AppApplication.getUserItem().setGender("0");
			user.setGender("0");
		} else if ("0".equals(user.getGender())) {
			near_sex.setText("保密");
		} else if ("1".equals(user.getGender())) {
			near_sex.setText("男");
		} else {
			near_sex.setText("女");
		}
	}

	@Override
	public void initViewData() {

	}

	/** 初始化点击事件 **/
	@Override
	public void initEvent() {
		// rela_marrying and rela_uid get no listener; the uid is display-only.
		myTopBar.tv_submit.setOnClickListener(this);
		rela_head.setOnClickListener(this);
		rela_age.setOnClickListener(this);
		rela_sex.setOnClickListener(this);
		rela_qianming.setOnClickListener(this);
		rela_phonenum.setOnClickListener(this);
		rela_changepsd.setOnClickListener(this);
		personinfo_loginout.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rela_head:// 头像
			shanXuan();
			break;
		case R.id.rela_age:// 年龄
			// 1900 is the earliest year the year picker offers.
			pickDate(near_age, 1900);
			break;
		case R.id.rela_sex:// 性别
			MaleOrFemale();
			break;
		case R.id.rela_qianming:// 签名
			// Started with request code 2. The returned text is handled by the result code
			// CHANGE_SIGNATURE in onActivityResult, not by the request code.
			Intent intent3 = new Intent(this, PersonModifySignActy.class);
			intent3.putExtra("sightml", near_qianming.getText().toString());
			intent3.putExtra("from", "percent");
			startActivityForResult(intent3, 2);
			break;
		case R.id.rela_phonenum:// 修改已绑定的手机号
			// A valid mobile number in the view leads to re-verification with that number passed
			// along. Anything else opens fresh verification. A new number comes back under result
			// code CHANGE_PHONE.
			if (StringUtils.isMobileNO(near_phonenum.getText().toString())) {
				Intent intent4 = new Intent(this, PersonChangePhoneActy.class);
				intent4.putExtra("phone", near_phonenum.getText().toString());
				startActivityForResult(intent4, 0);
			} else {
				Intent intent4 = new Intent(this, PersonBindPhoneActy.class);
				startActivityForResult(intent4, 0);
			}
			break;
		case R.id.rela_changepsd:// 跳转到修改密码页面
			startActivity(new Intent(this, PersonChangePasswordActy.class));
			break;
		case R.id.personinfo_loginout:// 退出当前账号
			// The uid is read for the delete before userItem is cleared. Doing it after the null
			// assignment would call getUid on null.
			AppApplication.getInstance().deleteBaiDuTags();
			AppApplication.getSQLHelper();
			String sql = "delete from account where uid="+sqlValue(AppApplication.getUserItem().getUid());
			DBUtil.getInstance(context).deleteData(sql);
			AppApplication.userItem = null;
			AppApplication.setUserItem(AppApplication.userItem);
			ContentData.exitLbs();
			ContentData.loginOut(context);
			Intent intent = new Intent();
			AppApplication.getMyContext().sendBroadcast(new Intent("broad_update_head"));
			intent.setAction("broad_update_WFX");
			AppApplication.getMyContext().sendBroadcast(intent);
			startActivity(new Intent(this, MainActivity.class));
			break;

		case R.id.tv_submit://保存信息
			// Save: staged birthday, gender only if one was picked, then marital status, signature
			// and phone from the views. Everything is sent as a fresh request object.
			user.setBirth(birthday);
			if (isSelect) {
				user.setGender((String) near_sex.getTag());
				isSelect = false;
			}
			user.setAffectivestatus(near_marrying.getText().toString());
			user.setSightml(near_qianming.getText().toString());
			user.setMobile(near_phonenum.getText().toString());
			// A new request each time, kept in the field so the callback's reference check
			// recognises it.
			perseditAbst = new SaveData_Abst(user);
			queryData(perseditAbst);
			break;
		default:
			break;
		}
	}

	/**
	 * 在子线程中提交请求，完成后在主线程处理结果
	 * @param abst
	 */
	public void queryData(final MyHttpAbst abst) {
		// Check-and-set under the lock. A second call while a request is in flight returns at
		// once, with no dialog and no request.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			// The loading dialog is shown before the worker starts and dismissed in the posted
			// callback.
			DialogUtil.getInstance().getLoadDialog(context).show();
			new Thread(new Runnable() {
				@Override
				public void run() {// 耗时操作
					// Blocking network call on the worker thread. Its outcome is read afterwards
					// from abst's erroCode and errMsg.
					HttpConnect.postStringRequest(abst);
					// View updates must run on the thread that owns mHandler, so the result
					// handling is posted rather than run here.
					mHandler.post(new Runnable() {// 提交到消息队列，更新界面
								@Override
								public void run() {// Runnable中更新界面
									try {
										synchronized (lock) {
											// Cleared first inside the try, so an exception in the
											// handling below cannot leave new requests blocked.
											bRunning = false;
										}
										DialogUtil.getInstance().dismiss();
										// erroCode 0 means success. Only then are the local user,
										// the database and broadcasts updated, but errMsg is
										// toasted in every case.
										if (abst.erroCode == 0) {
											if (avatarabst == abst) {// 修改头像请求成功
												user.setAvatar(avatarabst.getFilePath());
												AppApplication.setUserItem(user);
												
												AppApplication.getSQLHelper();
												// Writes the new avatar value into the account row
												// of the current uid, then broadcasts
												// broad_update_head so other screens can refresh.
												String sql = "update account set avatar="+ sqlValue(user.getAvatar())+" where uid="+sqlValue(AppApplication.getUserItem().getUid());
												DBUtil.getInstance(AppApplication.getMyContext()).updateData(sql);
												
												// 广播通知更新头像
												Intent intent = new Intent();
												intent.setAction("broad_update_head");
												AppApplication.getMyContext().sendBroadcast(intent);

											} else if (perseditAbst == abst) {
												// A successful profile save marks the user as
												// perfected, publishes it, then replaces its
												// database row.
												user.setIsperfect("1");
												AppApplication.setUserItem(user);
												saveUserInfoToSQLite(user);
											}
										}
										toastMy.toshow(abst.errMsg);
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

	/**
	 * Shows a full-width dialog anchored to the bottom of the window, offering camera, album or
	 * cancel for a new avatar.
	 */
	private void shanXuan() {
		final Dialog dog = new Dialog(context, R.style.dialog_2);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View jubaos_view = inflater.inflate(R.layout.item_near_pop, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams windowParams = dog.getWindow()
				.getAttributes();
		// Bottom and left gravity keep the width-sized dialog flush with the bottom edge.
		windowParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		dog.onWindowAttributesChanged(windowParams);
		dog.addContentView(jubaos_view, params);
		dog.setCanceledOnTouchOutside(true);
		dog.show();
		TextView title = (TextView) jubaos_view.findViewById(com.pingpp.one.R.id.title);
		title.setText("选择");
		Button item_popupwindows_camera1 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera1);
		item_popupwindows_camera1.setText("拍照");
		Button item_popupwindows_camera2 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera2);
		item_popupwindows_camera2.setText("从手机相册选取");
		item_popupwindows_camera2
				.setBackgroundResource(R.drawable.btn_white_gray_selector_yuan_bottom);
		Button item_popupwindows_cancel = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_cancel);
		item_popupwindows_cancel.setText("取消");

		item_popupwindows_camera1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					// Starts the camera before closing the dialog. The photo returns to
					// onActivityResult under CODE_CAMERA.
					paizhao(CODE_CAMERA);
					dog.dismiss();
				}
			}
		});

		item_popupwindows_camera2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					// Picks from the external MediaStore images; the chosen Uri returns under
					// CODE_ALBUM.
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, CODE_ALBUM);
					dog.dismiss();
				}
			}
		});

		item_popupwindows_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
			}
		});
	}

	/**
	 * Reuses the same bottom dialog layout with a third button for gender. Each choice updates
	 * only the view and its tag until save.
	 */
	private void MaleOrFemale() {
		final Dialog dog = new Dialog(context, R.style.dialog_2);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View jubaos_view = inflater.inflate(R.layout.item_near_pop, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams windowParams = dog.getWindow()
				.getAttributes();
		windowParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		dog.onWindowAttributesChanged(windowParams);
		dog.addContentView(jubaos_view, params);
		dog.setCanceledOnTouchOutside(true);
		dog.show();
		TextView title = (TextView) jubaos_view.findViewById(com.pingpp.one.R.id.title);
		title.setText("选择");
		Button item_popupwindows_camera1 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera1);
		item_popupwindows_camera1.setText("男");
		item_popupwindows_camera1
				.setBackgroundResource(R.drawable.btn_white_gray_selector_yuan_bottom);
		Button item_popupwindows_camera2 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera2);
		item_popupwindows_camera2.setText("女");
		item_popupwindows_camera2
				.setBackgroundResource(R.drawable.btn_white_gray_selector_yuan_bottom);
		Button item_popupwindows_camera3 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera3);
		item_popupwindows_camera3.setText("保密");
		item_popupwindows_camera3
				.setBackgroundResource(R.drawable.btn_white_gray_selector_yuan_bottom);
		Button item_popupwindows_cancel = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_cancel);
		item_popupwindows_cancel.setText("取消");

		item_popupwindows_camera1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					near_sex.setText("男");
					// The tag holds the gender code sent on save ("1", "2" or "0", matching
					// initData's mapping), and isSelect tells save to apply it.
					near_sex.setTag("1");
					isSelect = true;
					dog.dismiss();
				}
			}
		});

		item_popupwindows_camera2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					near_sex.setText("女");
					near_sex.setTag("2");
					isSelect = true;
					dog.dismiss();
				}
			}
		});

		item_popupwindows_camera3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					near_sex.setText("保密");
					near_sex.setTag("0");
					isSelect = true;
					dog.dismiss();
				}
			}
		});

		item_popupwindows_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Two independent switches. The first is on resultCode, because the phone and signature
		// screens return 400 or 200 as their result code. The image flows get RESULT_OK (-1) or
		// RESULT_CANCELED (0) and fall to its default. The second switch is on requestCode, for
		// the camera, album and crop steps.
		switch (resultCode) {
		case CHANGE_PHONE://绑定手机
			// The new phone number is applied at once to the view, the shared user and the account
			// table's phone column, without waiting for save.
			if (!StringUtils.isEmpty(data.getStringExtra("bindphone"))) {
				String bindphone = data.getStringExtra("bindphone");
				near_phonenum.setText(bindphone);
				UserItem useritem = AppApplication.getUserItem();
				useritem.setMobile(bindphone);
				String sql = "update account set phone="
						+ sqlValue(bindphone) + " where uid="
						+ sqlValue(useritem.getUid());
				DBUtil.getInstance(AppApplication.getMyContext()).updateData(
						sql);
			}
			break;

		case CHANGE_SIGNATURE://签名
			// The signature only updates the view; it reaches the server and database when save is
			// pressed.
			if (!StringUtils.isEmpty(data.getStringExtra("signature"))) {
				String sightml = data.getStringExtra("signature");
				near_qianming.setText(sightml);
			}
			break;
		default:
			break;
		}

		switch (requestCode) {
		case CODE_CAMERA://从相机向裁切界面跳转
			Uri uri = null;
			// Falls back to the Uri given to the camera in paizhao when the result carries none.
			if (data == null || data.getData() == null) {
				uri = imageUri_pic;
			} else {
				uri = data.getData();
			}

			bitmap = null;
			try {
				// The rotation angle comes from the EXIF orientation of the photo, and 0 if it
				// cannot be read.
				int digree = readPictureDegree(uri.getPath());
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Sample size 2 halves each side, e.g. 4000x3000 decodes as 2000x1500, a quarter
				// of the pixels.
				opts.inSampleSize = 2;
				InputStream in = getContentResolver().openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(in, null, opts);
				in.close();

				// If decoding returned null, as after a cancelled camera, this call throws and the
				// catch leaves bitmap null, so no crop is started.
				bitmap = rotaingImageView(digree, bitmap);

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
			
				// Square 1:1 crop with output size equal to the window width on both sides; the
				// result returns under CODE_CROP.
				Util.cropImageUriReturnUri(1, 1,
						BaseTools.getWindowsWidth(this),
						BaseTools.getWindowsWidth(this), CODE_CROP, this, uri);
			}

			break;
		case CODE_ALBUM://从相册向裁切界面跳转
			// Album images go straight to cropping without decoding or rotation.
			if (data != null && data.getData() != null) {
				uri = data.getData();
				Util.cropImageUriReturnUri(1, 1,
						BaseTools.getWindowsWidth(this),
						BaseTools.getWindowsWidth(this), CODE_CROP, this, uri);
			}
			break;

		case CODE_CROP:// 裁切图片返回图片
			// Decodes the cropped image, saves it through FileCache, shows it, then sends it
			// Base64-encoded as the new avatar.
			if (data != null) {
				if (Util.cropImageUri != null) {
					bitmap = Util.decodeUriAsBitmap(Util.cropImageUri, this);
				}
				if (bitmap != null) {
					filePath = FileCache.getInstance().addBitmapToSdCard(bitmap);
					personinfo_head.setImageBitmap(bitmap);

					avatarabst = new ChangeAvatar_Abst();
					avatarabst.setFilePath(Baseformat.endcodeBase64File(filePath));
					queryData(avatarabst);//提交修改的头像
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Asks the camera app to write a full photo into a timestamp-named file under
	 * ContentData.BASE_CUT_PICS. The file Uri is kept in the static imageUri_pic for the result.
	 */
	@SuppressLint("SimpleDateFormat")
	public void paizhao(int num) {
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			picCamero = new File(ContentData.BASE_CUT_PICS + "/" + address + "temp.jpg");
			imageUri_pic = Uri.fromFile(picCamero);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_pic);
			startActivityForResult(intent, num);
		} catch (Exception e) {
			e.printStackTrace();
			toastMy.toshow("你的手机不支持该功能！");
		}
	}

	/**
	 * Returns a new bitmap rotated by angle degrees with filtering, sized from the source's full
	 * width and height. A null bitmap throws.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * Maps the EXIF orientation to 90, 180 or 270. Normal, flipped or transposed orientations and
	 * unreadable files all give 0.
	 */
	public int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	//选择日期
	private void pickDate(final TextView tv, int minyear) {
		View view = LayoutInflater.from(this).inflate(R.layout.personinfo_submit_age,
				null);
		((TextView) view.findViewById(R.id.poptitle)).setText("选择日期");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new java.util.Date());
		pickYear = maxyear = date.split("-")[0];
		maxmounth = date.split("-")[1];
		maxday = date.split("-")[2];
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
		
		//显示日期
		NumberPicker np1 = (NumberPicker) view.findViewById(R.id.np1);
		final NumberPicker np2 = (NumberPicker) view.findViewById(R.id.np2);
		final NumberPicker np3 = (NumberPicker) view.findViewById(R.id.np3);
		
		// Final alias of the year picker so the month listener can test leap years.
		final NumberPicker np = np1;
		view.findViewById(R.id.np4).setVisibility(View.GONE);
		
		np1.setMinValue(minyear);
		np1.setMaxValue(Integer.parseInt(maxyear));
		// Keeps the initial year within the picker's range, which ends at the current year.
		if (Integer.parseInt(pickYear) > Integer.parseInt(maxyear)) {
			np1.setValue(Integer.parseInt(maxyear));
		} else {
			np1.setValue(Integer.parseInt(pickYear));
		}
		// When the year changes: the month limit becomes today's month in the current year and 12
		// otherwise. The day limit then follows the month, with February getting 29 only in leap
		// years (divisible by 400, or by 4 but not 100: 2000 and 1996 yes, 1900 no). Finally the
		// day is capped at today's day when year and month are both today's.
		np1.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker arg0, int oldVlue,
					int newVlue) {
				pickYear = Integer.toString(newVlue);
				if (Integer.parseInt(maxyear) == newVlue) {
					np2.setMaxValue(Integer.parseInt(maxmounth));
				} else {
					np2.setMaxValue(12);
				}
				if (np2.getValue() == 2) {
					if (np.getValue() % 400 == 0 || (np.getValue() % 4 == 0 && np.getValue()%100 != 0)) {
						np3.setMaxValue(29);
					} else {
						np3.setMaxValue(28);
					}
				}else if (np2.getValue() == 4 || np2.getValue() == 6 || np2.getValue() == 9 || np2.getValue() == 11){
					np3.setMaxValue(30);
				}else{
					np3.setMaxValue(31);
				}
				if (Integer.parseInt(maxyear) <= Integer.parseInt(pickYear) && Integer.parseInt(maxmounth) <= Integer.parseInt(pickMounth)) {
					np3.setMaxValue(Integer.parseInt(maxday));
				}
			}
		});

		np2.setMinValue(1);
		// In the current year months stop at today's month, and a staged later month is clamped
		// down to it.
		if (Integer.parseInt(maxyear) <= Integer.parseInt(pickYear)) {
			np2.setMaxValue(Integer.parseInt(maxmounth));
			if (Integer.parseInt(pickMounth) > Integer.parseInt(maxmounth)) {
				np2.setValue(Integer.parseInt(maxmounth));
			} else {
				np2.setValue(Integer.parseInt(pickMounth));
			}
		} else {
			np2.setMaxValue(12);
			np2.setValue(Integer.parseInt(pickMounth));
		}
		np2.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker arg0, int oldVlue,
					int newVlue) {
				pickMounth = Integer.toString(newVlue);
				if (newVlue == 2) {
					if (np.getValue() % 400 == 0 || (np.getValue() % 4 == 0 && np.getValue()%100 != 0)) {
						np3.setMaxValue(29);
					} else {
						np3.setMaxValue(28);
					}
				}else if (newVlue == 4 || newVlue == 6 || newVlue == 9 || newVlue == 11){
					np3.setMaxValue(30);
				}else{
					np3.setMaxValue(31);
				}
				// Same day-limit rules as the year listener, using the newly chosen month.
				if (Integer.parseInt(maxyear) <= Integer.parseInt(pickYear) && Integer.parseInt(maxmounth) <= newVlue) {
					np3.setMaxValue(Integer.parseInt(maxday));
				}
			}
		});

		np3.setMinValue(1);
		// The initial day range is capped at today's day only when year and month are both
		// today's; otherwise it spans the month.
		if (Integer.parseInt(maxyear) <= Integer.parseInt(pickYear)) {
			if (Integer.parseInt(maxmounth) <= Integer.parseInt(pickMounth)) {
				np3.setMaxValue(Integer.parseInt(maxday));
				if (Integer.parseInt(pickDay) > Integer.parseInt(maxday)) {
					np3.setValue(Integer.parseInt(maxday));
				} else {
					np3.setValue(Integer.parseInt(pickDay));
				}
			} else {
				np3.setMaxValue(31);
				np3.setValue(Integer.parseInt(pickDay));
			}
		} else {
			np3.setMaxValue(31);
			np3.setValue(Integer.parseInt(pickDay));
		}
		// A shorter month, such as February of the picked year, caps the days at its length.
		Calendar monthCal = Calendar.getInstance();
		monthCal.set(np.getValue(), np2.getValue() - 1, 1);
		np3.setMaxValue(Math.min(np3.getMaxValue(), monthCal.getActualMaximum(Calendar.DAY_OF_MONTH)));
		np3.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker arg0, int oldVlue,
					int newVlue) {
				pickDay = Integer.toString(newVlue);
			}
		});
		
		
		view.findViewById(R.id.sure).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The picks are read back from the pickers, which may have clamped them
						// when the year or month changed. They are unpadded, so "3" becomes "03",
						// giving e.g. "1990-03-05" in the format getAgeByBirthday parses.
						pickYear = Integer.toString(np.getValue());
						pickMounth = Integer.toString(np2.getValue());
						pickDay = Integer.toString(np3.getValue());
						if (pickMounth.length() < 2) {
							pickMounth = "0" + pickMounth;
						}
						if (pickDay.length() < 2) {
							pickDay = "0" + pickDay;
						}
						birthday = pickYear + "-" + pickMounth + "-" + pickDay;
						// Shows the computed age, not the date; the date goes to the tag and to
						// birthday for save.
						tv.setText(getAgeByBirthday(birthday));
						tv.setTag(birthday);
						dialogBuilder.dismiss();
					}
				});
		view.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialogBuilder.dismiss();
					}
				});
		// The dialog is only configured and shown when the builder is not already showing, so a
		// repeated tap does not replace an open picker.
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		if (!dialogBuilder.isShowing()) {
			view.setBackgroundResource(R.drawable.fangchan_dia_bg);
			dialogBuilder.setCustomView(view, this)
					.isCancelableOnTouchOutside(false)
					.show();
		}
	}
	
	
	/** 
	 * 根据一个日期，返回年龄 
	 *  
	 * @param birth 
	 *            生日 
	 * @return 年龄，日期无法解析或晚于当前日期时返回"未知"
	 */  
	public String getAgeByBirthday(String birth) {
		// Parses "yyyy-MM-dd" and subtracts years, then takes one off if this year's birthday has
		// not come yet. For example, born 30 years ago in month 8 and asked in month 6 gives 30 −
		// 1 = 29. A future date or any parse error gives "未知".
		try {
			Calendar cal = Calendar.getInstance();

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date birthday = sdf.parse(birth);
			if (cal.getTime().before(birthday)) {
				throw new IllegalArgumentException(
						"请确认您的生日与当前日期正确！");
			}

			int yearNow = cal.get(Calendar.YEAR); // 当前年份  
			int monthNow = cal.get(Calendar.MONTH) + 1; // 当前月份  
			int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期  
			cal.setTime(birthday);

			int yearBirth = cal.get(Calendar.YEAR);
			int monthBirth = cal.get(Calendar.MONTH) + 1;
			int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

			int age = yearNow - yearBirth; // 计算整岁数  
			// Same month with an earlier day, or an earlier month, means the birthday has not
			// arrived this year.
			if (monthNow <= monthBirth) {
				if (monthNow == monthBirth) {
					if (dayOfMonthNow < dayOfMonthBirth) {
						age--;// 当前日期在生日之前，年龄减一  
					}
				} else {
					age--;// 当前月份在生日之前，年龄减一  
				}
			}
			return age+ "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "未知";
	}

	/**
	 * 保存用户信息到sqlite
	 * @param user
	 */
	public void saveUserInfoToSQLite(UserItem user) {
		AppApplication.getSQLHelper();
		ContentValues values = new ContentValues();
		// phone and mobile both store getMobile, and usergroup and grouptitle both store
		// getGrouptitle; email is always stored blank.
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
		// 先将该uid的状态置0，再删除旧记录并插入新记录

		String upDataSql = "update account set status=0 where uid=" + sqlValue(user.getUid());
		// Existing rows for this uid are set to status 0 first.
		DBUtil.getInstance(AppApplication.getMyContext()).updateData(upDataSql);

		String sql = "select * from account where uid="
				+ sqlValue(AppApplication.getUserItem().getUid());
		List<UserItem> list = DBUtil.getInstance(AppApplication.getMyContext())
				.selectAccountData(sql);
		// The delete runs whenever the query returns a non-null list, whatever its size, and the
		// insert then always adds the new row.
		if (list != null) {
			sql = "delete from account where uid="
					+ sqlValue(AppApplication.getUserItem().getUid());
			DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
		}
		DBUtil.getInstance(AppApplication.getMyContext()).insertDataToTable(
				"account", values);
	}

	/**
	 * Turns null into the bare SQL keyword NULL. Any other value is single-quoted with inner
	 * quotes doubled, e.g. O'Neil becomes 'O''Neil'. A uid of null thus yields "uid=NULL", which
	 * matches no rows in SQLite.
	 */
	private static String sqlValue(String value) {
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}
}

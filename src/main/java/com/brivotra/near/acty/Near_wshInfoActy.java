/*
 * Lets the user fill in avatar, birthday, sex, relationship status and signature, then posts them
 * to the server and mirrors them into the local account table. Sex, relationship and age are
 * chosen in slide-up panels that each open and close through one toggle method. The avatar source
 * is picked in a bottom dialog, and the signature is edited in a separate activity. The avatar
 * goes camera or album, then crop, then a base64 upload through queryData. The save button builds
 * a SaveData_Abst from the picked values and sends it the same way, and queryData handles each
 * reply on mHandler, telling the two request kinds apart by object identity.
 */
package com.brivotra.near.acty;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.iappa.app.AppApplication;
import com.iappa.appview.Baseformat;
import com.iappa.db.DBUtil;
import com.iappa.tool.BaseTools;
import com.iapps.convinient.util.DialogUtil;
import com.melmevio.person_mode.info.ChangeAvatar_Abst;
import com.iapps.usecenter.item.UserItem;
import com.iapps.usecenter.utils.FileCache;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.RoundImageView_Yuan;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.mocuz.akesuwang.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.PersonModifySignActy;
import com.melmevio.person_mode.info.SaveData_Abst;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class Near_wshInfoActy extends BaseActivity {
	/**
	 * Static so the camera output URI set in paizhao is still there in onActivityResult, where it
	 * is the fallback when the camera result carries no data URI.
	 */
	public static Uri imageUri_pic = null;
	private TopBarCommonView titlebar;
	private TextView save_btn, near_sex, near_age, near_marrying, near_qianming;
	private RelativeLayout rela_head, rela_age, rela_sex, rela_qianming;
	private ChangeAvatar_Abst avatarabst;
	private RoundImageView_Yuan pdr_riv_head;
	private UserItem user;

	private boolean isSelect_Sex = false, isSelect_QingGan = false;
	private SaveData_Abst perseditAbst;

	/**
	 * strSex starts as the user's gender and strSgin as the user's signature, or a placeholder
	 * when there is none (see initData); the sex panel rows and the signature activity replace
	 * them, and both are copied into the user on save.
	 */
	private String strSex, strSgin = "这个人很懒，什么也没留下";
	/**
	 * The request codes 300, 18, 19 and 20 must stay distinct, because onActivityResult dispatches
	 * on the request code alone.
	 */
	private static final int CHANGE_SIGNATURE = 300;
	float dp;

	private final int CODE_CAMERA = 18;
	private final int CODE_ALBUM = 19;
	private final int CODE_CROP = 20;
	/**
	 * Path of the last cropped avatar written by FileCache.
	 */
	private String filePath = "";
	private String strEmotion;// 情感状态
	private Bitmap bitmap = null;
	/**
	 * Birthday in yyyy-MM-dd form; the age panel starts from it, its confirm button rewrites it
	 * and the save button copies it into the user.
	 */
	private String birthday = "";
	private RelativeLayout layoutSexBg, layoutSexWoman, layoutSexMan, layoutSexSecret, layoutSexCancel, layoutEmotionBg,
			layoutEmotionSingle, layoutEmotionMarriage, layoutEmotionSecret, layoutEmotionCancel, layoutAgeBg;
	private LinearLayout layoutSexDialog, layoutSexBlank, layoutEmotionDialog, layoutEmotionBlank, layoutAgeBlank,
			layoutAgeDialog;
	private TextView textAgeOk, textAgeCancel;
	/**
	 * Year, month and day pickers; num4 is hidden in initView.
	 */
	private NumberPicker num1, num2, num3, num4;

	private TranslateAnimation transAnim_show;
	private TranslateAnimation transAnim_dismiss;
	private AlphaAnimation alphaAnim_show;
	private AlphaAnimation alphaAnim_dismiss;
	/**
	 * Picker selections kept as strings; month and day are zero-padded only when the age confirm
	 * button builds birthday.
	 */
	private String pickYear, pickMounth, pickDay;
	/**
	 * Today's year, month and day, recomputed each time the age panel opens and used as the upper
	 * bounds of the pickers.
	 */
	private String maxyear, maxmounth, maxday;
	/**
	 * Lowest selectable year; a stored year below it makes the age panel start on today instead.
	 */
	private int minyear = 1900;

	private File picCamero = null;
	
	/**
	 * Duration in milliseconds of all four panel animations.
	 */
	private int TIMES=200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_wshinfo_news);
		user = AppApplication.getUserItem();
		// birthday is taken from the user here because initData and ageDialog both read this
		// field.
		birthday = user.getBirth();
		initAll();
		initAnimation();
		TeamUtils.Addsex(8);
		TeamUtils.Addsex(2);
		

	}

	@Override
	public void initView() {
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
		save_btn = (TextView) findViewById(R.id.save_btn);
		near_age = (TextView) findViewById(R.id.near_age);
		near_sex = (TextView) findViewById(R.id.near_sex);
		near_marrying = (TextView) findViewById(R.id.near_marrying);
		near_qianming = (TextView) findViewById(R.id.near_qianming);
		pdr_riv_head = (RoundImageView_Yuan) findViewById(R.id.pdr_riv_head);
		rela_head = (RelativeLayout) findViewById(R.id.rela_head);
		rela_age = (RelativeLayout) findViewById(R.id.rela_age);
		rela_sex = (RelativeLayout) findViewById(R.id.rela_sex);
		rela_qianming = (RelativeLayout) findViewById(R.id.rela_qianming);
		pdr_riv_head = (RoundImageView_Yuan) findViewById(R.id.pdr_riv_head);
		// The save button gets a fixed blue background when TeamUtils.isWhite() is true, otherwise
		// the theme color stored in shared preferences, falling back to the green default when
		// none is stored.
		if (TeamUtils.isWhite()) {
			save_btn.setBackgroundDrawable(TeamUtils.getBtnBg("#4FA5F1"));
		} else {
			save_btn.setBackgroundDrawable(TeamUtils
					.getBtnBg(AppApplication.getInstance().shared.getString(
							TeamUtils.SHARED_ZHUTICOLOR, "#78BD50")));
		}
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
		layoutAgeBlank = (LinearLayout) findViewById(R.id.layoutAgeBlank);
		layoutAgeDialog = (LinearLayout) findViewById(R.id.layoutAgeDialog);
		layoutAgeBg = (RelativeLayout) findViewById(R.id.layoutAgeBg); 
		textAgeOk = (TextView) findViewById(R.id.textAgeOk);
		textAgeCancel = (TextView) findViewById(R.id.textAgeCancel);
		num1 = (NumberPicker) findViewById(R.id.num1);
		num2 = (NumberPicker) findViewById(R.id.num2);
		num3 = (NumberPicker) findViewById(R.id.num3);
		num4 = (NumberPicker) findViewById(R.id.num4);
		// Only year, month and day are picked, so the fourth picker is hidden.
		num4.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		// The right title text acts as a skip button that closes the screen without saving (see
		// onClick).
		myTopViewBar.right_txt.setText("跳过");
		myTopViewBar.right_txt.setVisibility(View.VISIBLE);
		// The avatar is loaded only when a path exists; person_defaultimage is passed to the
		// loader as the fallback image.
		if (!StringUtils.isEmpty(user.getAvatar())) {
			AppApplication.getGameImageLoader().DisplayImage(
					user.getAvatar(), pdr_riv_head,
					R.drawable.person_defaultimage);
		}
		// An empty birthday shows the unknown label and writes the placeholder "0000-00-00" into
		// both the application's user and the local copy, while the birthday field itself stays
		// empty so ageDialog starts on today.
		if (StringUtils.isEmpty(birthday)) {
			near_age.setText("未知");
			AppApplication.getUserItem().setBirth("0000-00-00");
			user.setBirth("0000-00-00");
		} else {
			// A year part of zeros ("0", or the "0000" placeholder above) is shown as unknown; any
			// other value goes to getAgeByBirthday, which itself returns the unknown label when the
			// string does not parse.
			if (birthday.split("-")[0].matches("0+")) {
				near_age.setText("未知");
			} else {
				near_age.setText(getAgeByBirthday(birthday));
			}
		}
		// Gender codes: "0" is secret, "1" male and any other non-empty value is shown as female;
		// the sex panel writes "2" for female.
		if (StringUtils.isEmpty(user.getGender())) {
			near_sex.setText("未知");
			// 默认性别为"0"，0代表保密
			AppApplication.getUserItem().setGender("0");
			user.setGender("0");
		} else {
			if ("0".equals(user.getGender())) {
				near_sex.setText("保密");
			} else if ("1".equals(user.getGender())) {
				near_sex.setText("男");
			} else {
				near_sex.setText("女");
			}
		}
		near_marrying.setText(user.getAffectivestatus());
		// When the text is Spannable, the selection is placed at its end, at an index equal to its
		// length.
		CharSequence text = near_marrying.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}

		near_qianming.setText(user.getSightml());
		// Save sends these as loaded unless a panel or the signature activity changes them.
		strSex = user.getGender();
		strEmotion = user.getAffectivestatus();
		if (!StringUtils.isEmpty(user.getSightml())) {
			strSgin = user.getSightml();
		}
	}

	@Override
	public void initViewData() {
		// 弹出框取消按钮
		GradientDrawable cancelGd = new GradientDrawable();
		cancelGd.setCornerRadius(10);
		cancelGd.setStroke(1, context.getResources().getColor(R.color.font_1));
		textAgeCancel.setBackgroundDrawable(cancelGd);
		// 生日确定按钮
		GradientDrawable okGd = new GradientDrawable();
		okGd.setCornerRadius(10);
		okGd.setColor(TeamUtils.getBaseColor());
		textAgeOk.setBackgroundDrawable(okGd);
	}

	@Override
	public void initEvent() {
		// Every clickable uses this activity as its listener, so all routing happens in onClick's
		// switch on view id; a new clickable needs a line here and a case there.
		save_btn.setOnClickListener(this);
		findViewById(R.id.qinggan_layout).setOnClickListener(this);

		myTopViewBar.right_txt.setOnClickListener(this);
		rela_head.setOnClickListener(this);
		rela_age.setOnClickListener(this);
		rela_sex.setOnClickListener(this);
		rela_qianming.setOnClickListener(this);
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
		layoutAgeBlank.setOnClickListener(this);
		textAgeOk.setOnClickListener(this);
		textAgeCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// For each panel, the opening row, the dim blank area and the cancel row all call the same
		// toggle method, which opens the panel when hidden and closes it when visible.
		switch (v.getId()) {
		case R.id.rela_head:
			shanXuan();// 选择头像
			break;
		case R.id.rela_age:
		case R.id.layoutAgeBlank:
		case R.id.textAgeCancel:
			// 弹出年龄选择框
			ageDialog();
			break;
		case R.id.rela_sex:
		case R.id.layoutSexBlank:
		case R.id.layoutSexCancel:
			// 选择性别
			sexDialog();
			break;
		case R.id.rela_qianming:
			Intent intent = new Intent(Near_wshInfoActy.this,
					PersonModifySignActy.class);
			intent.putExtra("sightml", near_qianming.getText().toString());
			intent.putExtra("from", "near");
			startActivityForResult(intent, CHANGE_SIGNATURE);
			break;
		case R.id.qinggan_layout:
		case R.id.layoutEmotionBlank:
		case R.id.layoutEmotionCancel:
			// 选择情感状态
			emotionDialog();
			break;
		case R.id.save_btn: // 保存设置
		{
			// Copies the picked values into the shared user object, starts the save request and
			// closes the screen at once; the request keeps running on its worker thread and its
			// reply is handled through mHandler.
			user.setBirth(birthday);
			user.setAffectivestatus(strEmotion);
			user.setSightml(strSgin);
			user.setGender(strSex);
			perseditAbst = new SaveData_Abst(user);
			queryData(perseditAbst);
			finish();
			break;
		}
		case R.id.textAgeOk:
			// The picks are read back from the pickers, which may have clamped them when the
			// year or month changed. Month and day are padded to two digits so birthday keeps the
			// yyyy-MM-dd form, e.g. month 5 and day 9 become "05" and "09"; ageDialog then closes
			// the panel because it is visible.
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
			near_age.setText(getAgeByBirthday(birthday));
			ageDialog();// 关闭dialog
			break;
		case R.id.layoutEmotionSingle:
			// 选择单身
			near_marrying.setText("单身");
			// strEmotion holds exactly the label shown, and that label is what save stores as the
			// affective status.
			strEmotion = "单身";
			emotionDialog();
			break;
		case R.id.layoutEmotionMarriage:
			// 选择已婚
			near_marrying.setText("已婚");
			strEmotion = "已婚";
			emotionDialog();
			break;
		case R.id.layoutEmotionSecret:
			// 选择保密
			near_marrying.setText("保密");
			strEmotion = "保密";
			emotionDialog();
			break;
		case R.id.layoutSexWoman:
			// 选择女
			near_sex.setText("女");
			// Female is saved as code "2" and male as "1", matching how initData reads the gender
			// codes.
			strSex = "2";
			TeamUtils.Addsex(1);
			TeamUtils.Minsex(2);
			sexDialog();
			
			break;
		case R.id.layoutSexMan:
			// 选择男
			near_sex.setText("男");
			strSex = "1";
			TeamUtils.Addsex(0);
			TeamUtils.Minsex(2);
			sexDialog();
			break;
		case R.id.layoutSexSecret:
			// 选择保密
			near_sex.setText("保密");
			// Secret is "0", the same default initData writes for a missing gender.
			strSex = "0";
			sexDialog();
			break;
		case R.id.right_txt:
			// 跳过
			finish();
			break;
		}
	}

	public void queryData(final MyHttpAbst abst) {
		// bRunning, guarded by lock, lets only one request run at a time: a call made while
		// another is in flight returns without showing a dialog or sending anything.
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		try {
			// The loading dialog is shown on the calling thread and dismissed in the mHandler
			// callback, which is also where bRunning is cleared.
			DialogUtil.getInstance().getLoadDialog(context).show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Blocking post on the worker thread; its outcome is read back from the fields
					// of abst once the callback runs on mHandler.
					HttpConnect.postStringRequest(abst);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								// erroCode 0 means success and only then is local state updated,
								// but errMsg is toasted in every case.
								if (abst.erroCode == 0) {
									// Identity comparison tells which request finished: the avatar
									// upload kept in avatarabst or the profile save kept in
									// perseditAbst.
									if (avatarabst == abst) {
										user.setAvatar(avatarabst
												.getFilePath());
										// 更新返回的头像路径
										AppApplication.setUserItem(user);
										AppApplication.getSQLHelper();
										// Single quotes in the path are doubled so the value fits
										// inside the quoted SQL literal built on the next line.
										String avatar = user.getAvatar() == null ? null
												: user.getAvatar().replace("'", "''");
										String	sql = "update account set "
												+ "avatar='"
												+ avatar
												+ "' where uid="
												+ AppApplication.getUserItem()
														.getUid();
										DBUtil.getInstance(
												AppApplication.getMyContext())
												.updateData(sql);

										Intent broadIntent = new Intent();
										broadIntent
												.setAction("broad_update_head");
										AppApplication.getMyContext()
												.sendBroadcast(broadIntent);
									}

									// On a successful save the user is marked as complete and the
									// whole account row is rewritten through saveUserInfoToSQLite.
									if (perseditAbst == abst) {
										user.setIsperfect("1");// 标记资料已完善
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
			// If showing the dialog or starting the thread throws, bRunning is reset so later
			// requests are not blocked.
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;

			}
		}
	}

	private void shanXuan() {
		// Bottom sheet with camera, album and cancel buttons, the third button hidden; each button
		// dismisses the sheet first. Camera goes through paizhao with CODE_CAMERA and album starts
		// the system picker with CODE_ALBUM, and both results arrive in onActivityResult.
		Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
		LayoutInflater reNameInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View jubaos_view = reNameInflater.inflate(R.layout.bottom_common_pop,
				null);
		// The sheet is windowWidth wide and only as tall as its content; gravity BOTTOM pins it to
		// the bottom of the screen.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LayoutParams windowParams = reNameDialog.getWindow()
				.getAttributes();
		windowParams.gravity = Gravity.BOTTOM;
		reNameDialog.onWindowAttributesChanged(windowParams);
		reNameDialog.addContentView(jubaos_view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();
		final Dialog dog = reNameDialog;
		Button btn1 = (Button) jubaos_view.findViewById(R.id.btn1);
		btn1.setText("拍照");
		Button btn2 = (Button) jubaos_view.findViewById(R.id.btn2);
		btn2.setText("从手机相册选取");
		((Button) jubaos_view.findViewById(R.id.btn3))
				.setVisibility(View.GONE);
		Button btn_cancle = (Button) jubaos_view
				.findViewById(R.id.btn_cancle);
		btn_cancle.setText("取消");
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				paizhao(CODE_CAMERA);
			}
		});
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, CODE_ALBUM);
			}
		});
		btn_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
			}
		});
	}

	private void emotionDialog() {
		// The content layout slides while the background fades, and the background's visibility is
		// the toggle state: GONE opens, VISIBLE closes, any other value does nothing.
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

	private void sexDialog() {
		// Same toggle as emotionDialog for the sex panel, sharing the same animation objects.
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

	private void ageDialog() {
		// Opening resets the picker ranges and values from today and birthday and reinstalls the
		// listeners, so picks that were not confirmed are dropped when the panel is reopened.
		if (layoutAgeBg.getVisibility() == View.GONE) {
			layoutAgeDialog.startAnimation(transAnim_show);
			layoutAgeBg.startAnimation(alphaAnim_show);
			layoutAgeBg.setVisibility(View.VISIBLE);
			// Today's date is split into strings to give maxyear, maxmounth and maxday.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String date = sdf.format(new Date());
			pickYear = maxyear = date.split("-")[0];
			maxmounth = date.split("-")[1];
			maxday = date.split("-")[2];
			// With no birthday, or a stored year below 1900 such as the "0000" placeholder parsing
			// to 0, the pickers start on today.
			if (birthday == null || "".equals(birthday)) {
				pickYear = maxyear;
				pickMounth = maxmounth;
				pickDay = maxday;
			} else {
				pickYear = birthday.split("-")[0];
				pickMounth = birthday.split("-")[1];
				pickDay = birthday.split("-")[2];
				if (Integer.parseInt(pickYear) < minyear) {
					pickYear = maxyear;
					pickMounth = maxmounth;
					pickDay = maxday;
				}
			}
			// The year picker spans 1900 to the current year, and a stored year past the current
			// one is clamped to it.
			num1.setMinValue(minyear);// 1900
			num1.setMaxValue(Integer.parseInt(maxyear));
			if (Integer.parseInt(pickYear) > Integer.parseInt(maxyear)) {// 当显示日期大于当前日期时
				num1.setValue(Integer.parseInt(maxyear));
			} else {
				num1.setValue(Integer.parseInt(pickYear));
			}
			// A year change limits the month maximum to today's month only in the current year,
			// then recomputes the day maximum for num2's month. The leap rule is: divisible by
			// 400, or by 4 but not by 100, so 2000 gives 29 and 1900 gives 28.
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
						if ((num1.getValue() % 400 == 0)
								|| ((num1.getValue() % 4 == 0) && (num1
										.getValue() % 100 != 0))) {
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
					// In the current year, with a month at or past today's month, days are capped
					// at today's day so no future date can be picked.
					if (Integer.parseInt(maxyear) <= Integer.parseInt(pickYear)
							&& Integer.parseInt(maxmounth) <= Integer
									.parseInt(pickMounth)) {
						num3.setMaxValue(Integer.parseInt(maxday));
					}
				}
			});
			// Initial month range: the current year stops at today's month and clamps a later
			// stored month; other years allow 1 to 12.
			num2.setMinValue(1);
			if (Integer.parseInt(maxyear) <= Integer.parseInt(pickYear)) {
				num2.setMaxValue(Integer.parseInt(maxmounth));
				if (Integer.parseInt(pickMounth) > Integer.parseInt(maxmounth)) {// 当显示日期大于当前日期时
					num2.setValue(Integer.parseInt(maxmounth));
				} else {
					num2.setValue(Integer.parseInt(pickMounth));
				}
			} else {
				num2.setMaxValue(12);
				num2.setValue(Integer.parseInt(pickMounth));
			}

			// A month change reruns the days-in-month rule for num1's year: months 4, 6, 9 and 11
			// give 30, February 28 or 29, the rest 31, followed by the same cap at today's day.
			num2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
						@Override
						public void onValueChange(NumberPicker arg0,
								int oldVlue, int newVlue) {
							pickMounth = Integer.toString(newVlue);
							if (newVlue == 2) {
								if ((num1.getValue() % 400 == 0)
										|| ((num1.getValue() % 4 == 0) && (num1
												.getValue() % 100 != 0))) {
									num3.setMaxValue(29);
								} else {
									num3.setMaxValue(28);
								}
							} else if (newVlue == 4 || newVlue == 6
									|| newVlue == 9 || newVlue == 11) {
								num3.setMaxValue(30);
							} else {
								num3.setMaxValue(31);
							}
							if (Integer.parseInt(maxyear) <= Integer
									.parseInt(pickYear)
									&& Integer.parseInt(maxmounth) <= newVlue) {
								num3.setMaxValue(Integer.parseInt(maxday));
							}
						}
					});
			// Initial day range: today's day is the cap only in the current year and month;
			// otherwise the length of the month.
			num3.setMinValue(1);
			if (Integer.parseInt(maxyear) <= Integer.parseInt(pickYear)) {
				if (Integer.parseInt(maxmounth) <= Integer.parseInt(pickMounth)) {
					num3.setMaxValue(Integer.parseInt(maxday));
					if (Integer.parseInt(pickDay) > Integer.parseInt(maxday)) { // 如果选中日期大于最大天数的话，就取最大天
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
			// A day change only records the pick; keeping the range right is left to the year and
			// month listeners.
			num3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
						@Override
						public void onValueChange(NumberPicker arg0,
								int oldVlue, int newVlue) {
							pickDay = Integer.toString(newVlue);
						}
					});
		} else if (layoutAgeBg.getVisibility() == View.VISIBLE) {
			layoutAgeDialog.startAnimation(transAnim_dismiss);
			layoutAgeBg.startAnimation(alphaAnim_dismiss);
			layoutAgeBg.setVisibility(View.GONE);
		}
	}

	private void selectSex() {
		// Bottom-sheet sex chooser: each button writes the label to near_sex, stores the code "1",
		// "2" or "0" as its tag and sets isSelect_Sex; strSex is not changed here.
		Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
		LayoutInflater reNameInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View jubaos_view = reNameInflater.inflate(R.layout.bottom_common_pop,
				null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LayoutParams windowParams = reNameDialog.getWindow()
				.getAttributes();
		windowParams.gravity = Gravity.BOTTOM;
		reNameDialog.onWindowAttributesChanged(windowParams);
		reNameDialog.addContentView(jubaos_view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();
		final Dialog dog = reNameDialog;
		Button btn1 = (Button) jubaos_view.findViewById(R.id.btn1);
		btn1.setText("男");
		Button btn2 = (Button) jubaos_view.findViewById(R.id.btn2);
		btn2.setText("女");
		Button btn3 = (Button) jubaos_view.findViewById(R.id.btn3);
		btn3.setText("保密");
		Button btn_cancle = (Button) jubaos_view
				.findViewById(R.id.btn_cancle);
		btn_cancle.setText("取消");
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				near_sex.setText("男");
				near_sex.setTag("1");
				isSelect_Sex = true;
			}
		});
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				near_sex.setText("女");
				near_sex.setTag("2");
				isSelect_Sex = true;
			}
		});
		btn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				near_sex.setText("保密");
				near_sex.setTag("0");
				isSelect_Sex = true;
			}
		});
		btn_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
			}
		});
	}

	private void ganQingSSeclct() {
		// Bottom-sheet relationship chooser: each button writes the label to near_marrying and
		// sets isSelect_QingGan; strEmotion is not changed here.
		Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
		LayoutInflater reNameInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View jubaos_view = reNameInflater.inflate(R.layout.bottom_common_pop,
				null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LayoutParams windowParams = reNameDialog.getWindow()
				.getAttributes();
		windowParams.gravity = Gravity.BOTTOM;
		reNameDialog.onWindowAttributesChanged(windowParams);
		reNameDialog.addContentView(jubaos_view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();
		final Dialog dog = reNameDialog;
		Button btn1 = (Button) jubaos_view.findViewById(R.id.btn1);
		btn1.setText("单身");
		Button btn2 = (Button) jubaos_view.findViewById(R.id.btn2);
		btn2.setText("已婚");
		Button btn3 = (Button) jubaos_view.findViewById(R.id.btn3);
		btn3.setText("保密");
		Button btn_cancle = (Button) jubaos_view
				.findViewById(R.id.btn_cancle);
		btn_cancle.setText("取消");
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				near_marrying.setText("单身");
				isSelect_QingGan = true;
			}
		});
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				near_marrying.setText("已婚");
				isSelect_QingGan = true;
			}
		});
		btn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				near_marrying.setText("保密");
				isSelect_QingGan = true;
			}
		});
		btn_cancle.setOnClickListener(new OnClickListener() {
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
		Uri imageUriFromCamera;
		// Results are dispatched on the request code; a picker that returns no data Intent leaves
		// the screen as it was, except for the camera case below.
		switch (requestCode) {
		/* 拍照 */
		case CODE_CAMERA:
			// A camera app that wrote to EXTRA_OUTPUT may return no Intent or no data URI, and
			// then the URI saved in paizhao is used.
			if (data != null) {
				if (data.getData() != null) {
					imageUriFromCamera = data.getData();
				} else {
					imageUriFromCamera = imageUri_pic;
				}
			} else {
				imageUriFromCamera = imageUri_pic;
			}
			// A photo that does not decode, as after a cancelled camera, leaves bitmap null.
			bitmap = null;
			try {
				int degree =readPictureDegree(imageUriFromCamera.getPath());
				BitmapFactory.Options opts=new BitmapFactory.Options();
				// inSampleSize 2 decodes at half width and half height, a quarter of the pixels.
				opts.inSampleSize = 2;
				InputStream in = getContentResolver().openInputStream(imageUriFromCamera);
				bitmap = BitmapFactory.decodeStream(in, null, opts);
				in.close();
			    bitmap = rotaingImageView(degree, bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only a decodable image goes on to cropping, which asks for a 1:1 square whose width
			// and height both equal the window width and reports back with CODE_CROP.
			if (bitmap != null) {
				Util.cropImageUriReturnUri(1, 1, BaseTools
						.getWindowsWidth(this), BaseTools
						.getWindowsWidth(this), CODE_CROP, this,
						imageUriFromCamera);
			}
			break;
		/* 相册 */
		case CODE_ALBUM:
			// Album results need a data URI; without one nothing further happens.
			if (data != null) {
				if (data.getData() != null) {
					imageUriFromCamera = data.getData();
					Util.cropImageUriReturnUri(1, 1, BaseTools
							.getWindowsWidth(this), BaseTools
							.getWindowsWidth(this), CODE_CROP, this,
							imageUriFromCamera);
				}
			}
			break;
		/* 剪切 */
		case CODE_CROP:
			// The cropped image named by Util.cropImageUri is decoded, written to the SD card
			// cache, shown in the avatar view and then uploaded as the base64 text of that cached
			// file through queryData.
			if (data != null) {
				/* 把图片保存起来 */
				if (Util.cropImageUri != null) {
					bitmap = Util.decodeUriAsBitmap(Util.cropImageUri, this);
				}
				if (bitmap != null) {
					filePath = FileCache.getInstance().addBitmapToSdCard(
							bitmap);
					// 显示图片
					pdr_riv_head.setImageBitmap(bitmap);
					/* 上传图片 */
					avatarabst = new ChangeAvatar_Abst();
					avatarabst.setFilePath(Baseformat.endcodeBase64File(filePath));
					queryData(avatarabst);
				}
			}
			break;
		case CHANGE_SIGNATURE:
			// The signature activity returns the new text under "signature"; with no data Intent
			// the old signature stays.
			if (data != null) {
				strSgin = data.getStringExtra("signature");
				near_qianming.setText(strSgin);
			}
			break;
		}
	}

	public void paizhao(int num) {
		try {
			// The capture file is named after the current time plus temp.jpg under
			// ContentData.BASE_CUT_PICS, its URI is kept in imageUri_pic and the camera app is
			// asked to write there; if starting the camera throws, for example because no app
			// handles the intent, a not-supported toast is shown.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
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

	// 图片旋转
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// The rotation is about the origin, but createBitmap maps the matrix onto a new bitmap of
		// the bounding size, so 90 and 270 degrees swap width and height.
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * 读取图片属性：旋转的角度
	 * @param path 图片绝对路径
	 * @return degree旋转的角度
	 */
	public int readPictureDegree(String path) {
		// Maps the EXIF orientation tag to a clockwise angle of 90, 180 or 270; normal, mirrored
		// or missing values and a file that cannot be read all give 0.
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

	/**
	 * 根据生日计算年龄
	 * 
	 * @param birth 生日，格式yyyy-MM-dd
	 * @return 年龄，无法计算时返回"未知"
	 */
	public String getAgeByBirthday(String birth) {
		// Returns the whole age in years as text, or the unknown label when parsing or the
		// calculation throws.
		String s = "";
		try {
			Calendar cal = Calendar.getInstance();
			Date birthday = new SimpleDateFormat("yyyy-MM-dd").parse(birth);

			if (cal.getTime().before(birthday)) {
				throw new IllegalArgumentException("请确认您的生日与当前时间正确！");
			}

			int yearNow = cal.get(Calendar.YEAR); // 当前年份
			int monthNow = cal.get(Calendar.MONTH) + 1; // 当前月份
			int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期
			cal.setTime(birthday);
			int yearBirth = cal.get(Calendar.YEAR);
			int monthBirth = cal.get(Calendar.MONTH) + 1;
			int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
			// Age is the year difference minus one when this year's birthday has not come yet,
			// either an earlier month or the same month with an earlier day: birth month 5 day 20
			// with today month 5 day 19 gives one less.
			int age = yearNow - yearBirth; // 计算整岁数
			if (monthNow <= monthBirth) {
				if (monthNow == monthBirth) {
					if (dayOfMonthNow < dayOfMonthBirth) {
						age--;// 当前日期在生日之前，年龄减一
					}
				} else {
					age--;// 当前月份在生日之前，年龄减一
				}
			}
			s = age + "";
		} catch (Exception e) {
			e.printStackTrace();
			s = "未知";
		}
		return s;
	}

	public void saveUserInfoToSQLite(UserItem user) {
		String sql;
		// 保存 用户信息到account表
		AppApplication.getSQLHelper();
		ContentValues values = new ContentValues();
		// A complete row is built with status "1"; email is always written empty.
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

		// Existing rows for this uid are first set to status 0, then deleted whenever the select
		// returns a list, even an empty one, and the fresh row is inserted last.
		sql = "update account set status=0 where uid=" + user.getUid();
		DBUtil.getInstance(AppApplication.getMyContext()).updateData(sql);

		// 删除当前用户在account表中已有的记录，再重新插入
		sql = "select * from account where uid="
				+ AppApplication.getUserItem().getUid();
		List<UserItem> list = DBUtil.getInstance(
				AppApplication.getMyContext())
				.selectAccountData(sql);
		if (list != null) {
			sql = "delete from account where uid="
					+ AppApplication.getUserItem().getUid();
			DBUtil.getInstance(AppApplication.getMyContext())
					.deleteData(sql);
		}

		DBUtil.getInstance(AppApplication.getMyContext())
				.insertDataToTable("account", values);
	}
	
	public void initAnimation() {
		// Show slides the panel up from one of its own heights below into place, and dismiss does
		// the reverse; the fades run between 0.1 and 1 alpha. All run for TIMES ms, and the three
		// panels share these four objects.
		transAnim_show = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0,Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF, 1, 
				Animation.RELATIVE_TO_SELF, 0);
		transAnim_show.setDuration(TIMES); 
		transAnim_dismiss = new  TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0,Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF, 0, 
				Animation.RELATIVE_TO_SELF, 1);
		
		transAnim_dismiss.setDuration(TIMES);
		alphaAnim_show = new AlphaAnimation(0.1f, 1.0f);
		alphaAnim_show.setDuration(TIMES);
		alphaAnim_dismiss = new AlphaAnimation(1.0f, 0.1f);
		alphaAnim_dismiss.setDuration(TIMES);
	}
}

/*
 * Tests the profile screen for logged-in user 1. It also offers static helpers that the other
 * profile screens' tests use: building activities, reading views and account rows, typing into
 * number pickers, writing pictures where camera and crop intents point, and replaying the
 * signature editor. Before each test, logIn saves user 1's account row and opens a fresh screen.
 * The tests cover the shown values, the camera-crop-upload avatar flow, the birthday, gender and
 * relationship panels, the signature, phone and password rows, saving, and the age and day-limit
 * rules.
 */
package com.melmevio.person_mode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotra.activity.PersonInfo_PersonalActivity;
import com.brivotra.near.acty.Near_wshInfoActy;
import com.iappa.app.AppApplication;
import com.iappa.db.DBUtil;
import com.iapps.usecenter.item.UserItem;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

import net.simonvt.numberpicker.NumberPicker;
import stub.BackendServer;

/** The "my profile" screen; its helpers serve the other two profile screens' tests too. */
public class PersonMyDataActyTest extends AppTestBase {
	/**
	 * Both fields are reset by logIn before every test, so no test sees another's panel state.
	 */
	private PersonMyDataActy screen;
	private View ui;

	@Before
	public void logIn() throws Exception {
		LoginActivity.saveLogin(AppApplication.getMyContext(), loginAs("1"));
		screen = build(PersonMyDataActy.class);
		ui = ui(screen);
	}

	/**
	 * setup() takes the activity through create, start, resume and visible, so its views are laid
	 * out and its listeners are attached.
	 */
	public static <T extends Activity> T build(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	public static View ui(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The account row of the uid as the app reads it, or null. */
	public static UserItem row(String uid) {
		// The uid goes straight into the SQL, for example "where uid=1", so callers pass a numeric
		// string.
		List<UserItem> rows = DBUtil.getInstance(AppApplication.getMyContext()).selectAccountData("select * from account where uid=" + uid);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void click(View root, int id) {
		// performClick returns true only when a click listener ran, so a row with no listener
		// fails here instead of doing nothing.
		assertTrue(root.findViewById(id).performClick());
	}

	/** Types a value into a number picker, as a user does, and leaves the field. */
	public static void pick(View root, int id, int value) {
		// np__numberpicker_input is the library picker's inner text field.
		EditText in = (EditText) root.findViewById(id).findViewById(net.simonvt.numberpicker.R.id.np__numberpicker_input);
		in.requestFocus();
		in.setText(String.valueOf(value));
		// Clearing focus is what makes the picker take the typed value, as leaving the field does
		// for a user. Setting the text without this step would leave the value unchanged.
		in.clearFocus();
	}

	/** Plays the camera or crop app: an 8x6 picture where the app's intent asks for its output. */
	public static void photo(Intent app) throws Exception {
		// EXTRA_OUTPUT is a file Uri chosen by the screen; its parent directory is created before
		// the picture is written there.
		File out = new File(((Uri) app.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		// The 8 by 6 size is what assertAvatarUploaded and the later height-6 check look for.
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", out);
	}

	/** After an upload: the stand-in holds the picture, the user and the account row its new address. */
	public static void assertAvatarUploaded(BackendServer server, String uid) throws Exception {
		// The avatar address has the form base + /uc_server/avatar.php?uid=1&size=middle&v=...,
		// and only the part after v= varies, so the test matches the prefix.
		waitFor(() -> AppApplication.getUserItem().getAvatar().startsWith(server.base() + "/uc_server/avatar.php?uid=" + uid + "&size=middle&v="));
		String url = AppApplication.getUserItem().getAvatar();
		BufferedImage stored = ImageIO.read(new ByteArrayInputStream(server.avatars.get(uid)));
		assertEquals(8, stored.getWidth());
		assertEquals(6, stored.getHeight());
		assertEquals(url, server.find("users", "uid", uid).getString("avatar"));
		assertEquals(url, row(uid).getAvatar());
	}

	/** yyyy-MM-dd of the day years back and days on from today. */
	public static String date(int yearsBack, int days) {
		// For example, date(30, 0) is today's date 30 years back, and date(30, 1) is the day after
		// that.
		return LocalDate.now().minusYears(yearsBack).plusDays(days).toString();
	}

	/** Whole years from a yyyy-MM-dd date to today. */
	public static String years(String birth) {
		// Period.getYears counts only completed years, so a birthday still to come this year gives
		// one less.
		return String.valueOf(Period.between(LocalDate.parse(birth), LocalDate.now()).getYears());
	}

	/** Plays the signature screen the profile started: types the text, saves, hands the result back. */
	public static void sign(Activity screen, Intent sign, String text) {
		Activity edit = Robolectric.buildActivity(PersonModifySignActy.class, sign).setup().get();
		((EditText) edit.findViewById(R.id.editSign)).setText(text);
		click(ui(edit), R.id.right_txt_layout);
		// receiveResult delivers the editor's result code and intent to the profile screen, as the
		// system does when the editor closes.
		shadowOf(screen).receiveResult(sign, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	public static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsTheLoggedInUser() {
		// Passing shown.toString() as the message prints every text on failure. The age comes from
		// years(...) so the check stays true as time passes.
		List<String> shown = texts(ui);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("我的资料", "阿克苏小王", "1", years("1990-05-12"), "男", "单身",
				"热爱阿克苏", "13800138001", "修改密码")));
	}

	@Test
	public void cameraPhotoIsCroppedShownAndUploaded() throws Exception {
		click(ui, R.id.layoutHead);
		click(ui, R.id.layoutHeadAlbum);
		// The album choice is checked only for an ACTION_PICK intent; the camera path is followed
		// to the end.
		assertEquals(Intent.ACTION_PICK, shadowOf(screen).getNextStartedActivity().getAction());
		click(ui, R.id.layoutHead);
		click(ui, R.id.layoutHeadCamera);
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		photo(camera);
		// The camera returns RESULT_OK with null data, so the screen must find the picture through
		// the file it named in EXTRA_OUTPUT.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop intent's data is the camera's output Uri, so the crop works on the captured
		// picture.
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
		photo(crop);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertAvatarUploaded(server, "1");
		// a cancelled camera after that, which writes no picture, starts no crop
		click(ui, R.id.layoutHead);
		click(ui, R.id.layoutHeadCamera);
		Intent cancelled = shadowOf(screen).getNextStartedActivity();
		// Deleting the output file makes the cancelled camera leave no picture behind.
		new File(((Uri) cancelled.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
		shadowOf(screen).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(screen).getNextStartedActivity());
		// The shown avatar still has the crop's height of 6, so the cancellation left the earlier
		// picture in place.
		assertEquals(6, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageHead)).getDrawable()).getBitmap().getHeight());
		// reopened, the screen shows the picture the stand-in gives back at the user's avatar address
		final ImageView shown = (ImageView) build(PersonMyDataActy.class).findViewById(R.id.imageHead);
		// A new screen loads the avatar from the server address asynchronously, hence the wait.
		waitFor(() -> shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight() == 6);
	}

	@Test
	public void agePanelSetsTheBirthday() {
		click(ui, R.id.layoutAge);
		// num1 is the year, num2 the month and num3 the day.
		pick(ui, R.id.num1, 2000);
		pick(ui, R.id.num2, 2);
		pick(ui, R.id.num3, 29);
		click(ui, R.id.textAgeOk);
		assertEquals(View.GONE, screen.findViewById(R.id.layoutAgeBg).getVisibility());
		// 29 February 2000 is accepted, and reopening the panel restores the chosen year and day.
		assertEquals(years("2000-02-29"), text(ui, R.id.textAge));
		click(ui, R.id.layoutAge);
		assertEquals(2000, ((NumberPicker) screen.findViewById(R.id.num1)).getValue());
		assertEquals(29, ((NumberPicker) screen.findViewById(R.id.num3)).getValue());
	}

	@Test
	public void aDayThatTheNewMonthLacksIsSavedAsThePickerShowsIt() throws Exception {
		click(ui, R.id.layoutAge);
		pick(ui, R.id.num1, 2000);
		// Day 31 is picked before the month, so when February 2000 is chosen the day's maximum
		// drops to 29. The saved value is "2000-02-29", the same as the picker shows.
		pick(ui, R.id.num3, 31);
		pick(ui, R.id.num2, 2);
		click(ui, R.id.textAgeOk);
		click(ui, R.id.right_txt_layout);
		waitFor(() -> screen.isFinishing());
		assertEquals("2000-02-29", server.find("users", "uid", "1").getString("birth"));
	}

	@Test
	public void genderPanelSetsTheGender() {
		click(ui, R.id.layoutSex);
		click(ui, R.id.layoutSexWoman);
		assertEquals("女", text(ui, R.id.textSex));
		assertEquals(View.GONE, screen.findViewById(R.id.layoutSexBg).getVisibility());
	}

	@Test
	public void relationshipPanelSetsTheRelationship() {
		click(ui, R.id.layoutEmotion);
		click(ui, R.id.layoutEmotionMarriage);
		assertEquals("已婚", text(ui, R.id.textEmotion));
		assertEquals(View.GONE, screen.findViewById(R.id.layoutEmotionBg).getVisibility());
	}

	@Test
	public void signatureRowShowsTheEditedSignature() {
		click(ui, R.id.layoutSign);
		Intent sign = shadowOf(screen).getNextStartedActivity();
		assertEquals("percent", sign.getStringExtra("from"));
		assertEquals("热爱阿克苏", sign.getStringExtra("sightml"));
		sign(screen, sign, "新的签名");
		assertEquals("新的签名", text(ui, R.id.textSign));
	}

	@Test
	public void phoneRowOpensChangeOrBindAndReloadsOnResult() {
		click(ui, R.id.layoutPhone);
		Intent change = shadowOf(screen).getNextStartedActivity();
		assertEquals(PersonChangePhoneActy.class.getName(), change.getComponent().getClassName());
		assertEquals("13800138001", change.getStringExtra("phone"));
		shadowOf(screen).receiveResult(change, 400, new Intent().putExtra("bindphone", "13600136000"));
		assertTrue(screen.isFinishing());
		assertEquals(PersonMyDataActy.class.getName(), started(screen));
		AppApplication.getUserItem().setMobile("");
		Activity noPhone = build(PersonMyDataActy.class);
		click(ui(noPhone), R.id.layoutPhone);
		assertEquals(PersonBindPhoneActy.class.getName(), started(noPhone));
	}

	@Test
	public void passwordRowOpensChangePassword() {
		click(ui, R.id.layoutPassword);
		assertEquals(PersonChangePasswordActy.class.getName(), started(screen));
	}

	@Test
	public void saveStoresTheProfileRewritesTheRowAndCloses() throws Exception {
		click(ui, R.id.layoutSex);
		click(ui, R.id.layoutSexWoman);
		click(ui, R.id.layoutEmotion);
		click(ui, R.id.layoutEmotionMarriage);
		click(ui, R.id.right_txt_layout);
		waitFor(() -> screen.isFinishing());
		JSONObject stored = server.find("users", "uid", "1");
		// Choosing woman is stored as gender "2"; birth and signature keep their loaded values.
		assertEquals("2", stored.getString("gender"));
		assertEquals("已婚", stored.getString("affectivestatus"));
		assertEquals("1990-05-12", stored.getString("birth"));
		assertEquals("热爱阿克苏", stored.getString("sightml"));
		UserItem row = row("1");
		assertEquals("2", row.getGender());
		assertEquals("已婚", row.getAffectivestatus());
		// A successful save sets isperfect to "1"; the refused-save test expects it to stay "".
		assertEquals("1", row.getIsperfect());
		// A newly built screen reads the saved values, so the panel choices survived the save.
		List<String> reopened = texts(ui(build(PersonMyDataActy.class)));
		assertTrue(reopened.toString(), reopened.containsAll(Arrays.asList("女", "已婚")));
	}

	// ---- the rules the screen rests on ----

	@Test
	public void ageFromTheBirthdayAndUnknownForAFutureOrMissingOne() {
		// Turning 30 today gives "30"; turning 30 tomorrow gives "29".
		assertEquals("30", screen.getAgeByBirthday(date(30, 0)));
		assertEquals("29", screen.getAgeByBirthday(date(30, 1)));
		// A birthday tomorrow is in the future, so the age reads unknown.
		AppApplication.getUserItem().setBirth(date(0, 1));
		assertEquals("未知", text(ui(build(PersonMyDataActy.class)), R.id.textAge));
		AppApplication.getUserItem().setBirth("");
		// password_status "1" changes the password row's hint to set password.
		AppApplication.getUserItem().setPassword_status("1");
		Activity noBirth = build(PersonMyDataActy.class);
		assertEquals("未知", text(ui(noBirth), R.id.textAge));
		assertEquals("设置密码", text(ui(noBirth), R.id.txt_modify_pwd_hint));
		// the placeholder the first opening left in the user still reads as unknown, on each screen
		assertEquals("未知", text(ui(build(PersonMyDataActy.class)), R.id.textAge));
		assertEquals("未知", text(ui(build(PersonInfo_PersonalActivity.class)), R.id.near_age));
		assertEquals("未知", text(ui(build(Near_wshInfoActy.class)), R.id.near_age));
	}

	@Test
	public void dayPickerFollowsMonthLeapYearAndToday() {
		click(ui, R.id.layoutAge);
		NumberPicker month = (NumberPicker) screen.findViewById(R.id.num2), day = (NumberPicker) screen.findViewById(R.id.num3);
		// 1900 is divisible by 100 but not by 400, so February has 28 days; 2000 is divisible by
		// 400, so it has 29. 1999 has 28 and 1996 has 29.
		pick(ui, R.id.num1, 1900);
		pick(ui, R.id.num2, 2);
		assertEquals(28, day.getMaxValue());
		pick(ui, R.id.num1, 2000);
		assertEquals(29, day.getMaxValue());
		pick(ui, R.id.num1, 1999);
		assertEquals(28, day.getMaxValue());
		pick(ui, R.id.num1, 1996);
		assertEquals(29, day.getMaxValue());
		// April caps the day at 30 and December at 31.
		pick(ui, R.id.num2, 4);
		assertEquals(30, day.getMaxValue());
		pick(ui, R.id.num2, 12);
		assertEquals(31, day.getMaxValue());
		LocalDate today = LocalDate.now();
		// The current year caps the month at this month and the day at today.
		pick(ui, R.id.num1, today.getYear());
		assertEquals(today.getMonthValue(), month.getMaxValue());
		assertEquals(today.getDayOfMonth(), day.getMaxValue());
	}

	@Test
	public void aRefusedSaveShowsTheMessageAndKeepsTheScreen() throws Exception {
		// Removing the first user record makes the server refuse the save with its log-in message,
		// so the screen stays open and the row's isperfect stays empty.
		server.table("users").remove(0);
		click(ui, R.id.right_txt_layout);
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertEquals("", row("1").getIsperfect());
	}
}

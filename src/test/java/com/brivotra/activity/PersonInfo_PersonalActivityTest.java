/*
 * Drives the personal info screen for user 1 through its rows. Covered are the avatar from album
 * and camera, the birthday and gender dialogs, the signature and phone screens, the password
 * screen, save and log out. Each test starts from open, which saves the login before the screen is
 * built. Dialogs are reached through dialog(), which takes the latest one Robolectric recorded.
 * Results of started screens are fed back with receiveResult in the order the screen starts them.
 */
package com.brivotra.activity;

import static com.melmevio.person_mode.activity.PersonMyDataActyTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.brivotra.utils.ContentData;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.iappa.app.AppApplication;
import com.iapps.usecenter.item.UserItem;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.PersonChangePasswordActy;
import com.melmevio.person_mode.activity.PersonChangePhoneActy;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

public class PersonInfo_PersonalActivityTest extends AppTestBase {
	private PersonInfo_PersonalActivity screen;
	private View ui;

	@Before
	public void open() throws Exception {
		// The login must be saved before the screen is built, because the rows are filled from the
		// logged-in user when the screen is created.
		LoginActivity.saveLogin(AppApplication.getMyContext(), loginAs("1"));
		screen = build(PersonInfo_PersonalActivity.class);
		ui = ui(screen);
	}

	/** The dialog the screen shows last, as its view tree. */
	private static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	@Test
	public void showsTheLoggedInUser() {
		List<String> shown = texts(ui);
		// The age row is expected to show what the years helper gives for the stored birth date
		// 1990-05-12, not the date itself.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("个人中心", "保存", "阿克苏小王", "1", years("1990-05-12"), "男", "单身",
				"热爱阿克苏", "13800138001", "退出登录")));
	}

	@Test
	public void albumPictureIsCroppedShownAndUploaded() throws Exception {
		click(ui, R.id.rela_head);
		// In this dialog the camera2 item is the album choice, which the ACTION_PICK check below
		// confirms.
		click(dialog(), R.id.item_popupwindows_camera2);
		Intent album = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		File picked = new File(screen.getCacheDir(), "picked.png");
		// The picked file is prepared with photo before the album result arrives, and the crop
		// request must then point at that same file.
		photo(new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picked)));
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals(Uri.fromFile(picked), crop.getData());
		photo(crop);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertAvatarUploaded(server, "1");
		// a cancelled camera after that, which writes no picture, starts no crop
		click(ui, R.id.rela_head);
		click(dialog(), R.id.item_popupwindows_camera1);
		Intent cancelled = shadowOf(screen).getNextStartedActivity();
		// Deletes the file the camera was told to write, so the cancelled result finds no picture.
		new File(((Uri) cancelled.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
		shadowOf(screen).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
		// With no picture and a cancelled result, no crop activity is started.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void birthdayDialogSetsTheBirthday() {
		click(ui, R.id.rela_age);
		assertTrue(ShadowDialog.getLatestDialog() instanceof NiftyDialogBuilder);
		View pickers = dialog();
		assertEquals("选择日期", text(pickers, R.id.poptitle));
		pick(pickers, R.id.np1, 2000);
		pick(pickers, R.id.np2, 2);
		pick(pickers, R.id.np3, 29);
		click(pickers, R.id.sure);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// 2000 is a leap year, so February 29 is kept. The row text shows the age, while the
		// view's tag holds the raw date.
		assertEquals(years("2000-02-29"), text(ui, R.id.near_age));
		assertEquals("2000-02-29", screen.findViewById(R.id.near_age).getTag());
		// a day that the new month lacks is taken as the picker shows it
		click(ui, R.id.rela_age);
		pick(dialog(), R.id.np2, 1);
		pick(dialog(), R.id.np3, 31);
		pick(dialog(), R.id.np2, 4);
		click(dialog(), R.id.sure);
		// January 31, then April, gives 30, because the day picker caps at April's last day and
		// the saved date follows the picker: 2000-04-30.
		assertEquals("2000-04-30", screen.findViewById(R.id.near_age).getTag());
	}

	@Test
	public void genderDialogSetsTheGender() {
		click(ui, R.id.rela_sex);
		// The same item id serves as the second choice in the gender dialog, which selects 女.
		click(dialog(), R.id.item_popupwindows_camera2);
		assertEquals("女", text(ui, R.id.near_sex));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void signatureRowShowsTheEditedSignature() {
		click(ui, R.id.rela_qianming);
		Intent sign = shadowOf(screen).getNextStartedActivity();
		// The signature editor is told it came from this screen through the from extra percent.
		assertEquals("percent", sign.getStringExtra("from"));
		sign(screen, sign, "新的签名");
		assertEquals("新的签名", text(ui, R.id.near_qianming));
	}

	@Test
	public void phoneRowTakesTheBoundNumber() {
		click(ui, R.id.rela_phonenum);
		Intent change = shadowOf(screen).getNextStartedActivity();
		assertEquals(PersonChangePhoneActy.class.getName(), change.getComponent().getClassName());
		assertEquals("13800138001", change.getStringExtra("phone"));
		// Result code 400 with a bindphone extra updates three places: the row text, the app's
		// current user and the stored account row.
		shadowOf(screen).receiveResult(change, 400, new Intent().putExtra("bindphone", "13600136000"));
		assertEquals("13600136000", text(ui, R.id.near_phonenum));
		assertEquals("13600136000", AppApplication.getUserItem().getMobile());
		assertEquals("13600136000", row("1").getMobile());
	}

	@Test
	public void passwordRowOpensChangePassword() {
		click(ui, R.id.rela_changepsd);
		assertEquals(PersonChangePasswordActy.class.getName(), started(screen));
	}

	@Test
	public void saveStoresTheProfileAndRewritesTheRow() throws Exception {
		click(ui, R.id.rela_sex);
		click(dialog(), R.id.item_popupwindows_camera2);
		((EditText) screen.findViewById(R.id.near_marrying)).setText("已婚");
		click(ui, R.id.tv_submit);
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject stored = server.find("users", "uid", "1");
		// Choosing 女 is stored as gender 2. The birth date untouched in this test stays at
		// 1990-05-12.
		assertEquals("2", stored.getString("gender"));
		assertEquals("已婚", stored.getString("affectivestatus"));
		assertEquals("1990-05-12", stored.getString("birth"));
		UserItem row = row("1");
		assertEquals("2", row.getGender());
		assertEquals("已婚", row.getAffectivestatus());
		// Saving also marks the stored account row as complete, with isperfect set to 1.
		assertEquals("1", row.getIsperfect());
	}

	@Test
	public void logOutDeletesTheAccountAndOpensMain() {
		click(ui, R.id.personinfo_loginout);
		// Log out removes the account row, clears the login state and opens MainActivity.
		assertNull(row("1"));
		assertFalse(ContentData.isLogin());
		assertEquals(MainActivity.class.getName(), started(screen));
	}
}

/*
 * Drives the profile completion screen for user 1. Covered are the avatar from the camera and the
 * age, sex and relationship panels inside the layout, plus the signature screen, save and skip.
 * Save closes the screen at once while the request finishes later, so save tests poll until the
 * stored row has isperfect set to 1. Only then do they read the server's users data and the local
 * row.
 */
package com.brivotra.near.acty;

import static com.melmevio.person_mode.activity.PersonMyDataActyTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.iappa.app.AppApplication;
import com.melmevio.person_mode.activity.LoginActivity;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

import net.simonvt.numberpicker.NumberPicker;

public class Near_wshInfoActyTest extends AppTestBase {
	private Near_wshInfoActy screen;
	private View ui;

	@Before
	public void open() throws Exception {
		LoginActivity.saveLogin(AppApplication.getMyContext(), loginAs("1"));
		screen = build(Near_wshInfoActy.class);
		ui = ui(screen);
	}

	@Test
	public void showsTheUserAndAFutureBirthdayAsUnknown() {
		List<String> shown = texts(ui);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("跳过", years("1990-05-12"), "男", "单身", "热爱阿克苏")));
		// The birth date from date(0, 1) is one the test name calls a future birthday. A fresh
		// screen is built after it is set, because rows are filled when the screen is created.
		AppApplication.getUserItem().setBirth(date(0, 1));
		assertEquals("未知", text(ui(build(Near_wshInfoActy.class)), R.id.near_age));
	}

	@Test
	public void cameraPhotoIsCroppedShownAndUploaded() throws Exception {
		click(ui, R.id.rela_head);
		// btn1 in the head dialog is the camera choice, as the ACTION_IMAGE_CAPTURE check
		// confirms.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn1);
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		photo(camera);
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(screen).getNextStartedActivity();
		// The crop request must read the exact file the camera was told to write.
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
		photo(crop);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertAvatarUploaded(server, "1");
	}

	@Test
	public void agePanelSetsTheBirthday() {
		click(ui, R.id.rela_age);
		// Pickers here sit inside the screen's own layout rather than a dialog, so they are found
		// in ui.
		pick(ui, R.id.num1, 2000);
		pick(ui, R.id.num2, 2);
		pick(ui, R.id.num3, 29);
		click(ui, R.id.textAgeOk);
		// Confirming hides the age panel's background layout.
		assertEquals(View.GONE, screen.findViewById(R.id.layoutAgeBg).getVisibility());
		assertEquals(years("2000-02-29"), text(ui, R.id.near_age));
		click(ui, R.id.rela_age);
		// Reopening the panel shows the day chosen before, 29, not a default.
		assertEquals(29, ((NumberPicker) screen.findViewById(R.id.num3)).getValue());
	}

	@Test
	public void sexPanelSetsTheSex() {
		click(ui, R.id.rela_sex);
		click(ui, R.id.layoutSexWoman);
		assertEquals("女", text(ui, R.id.near_sex));
		assertEquals(View.GONE, screen.findViewById(R.id.layoutSexBg).getVisibility());
	}

	@Test
	public void relationshipPanelSetsTheRelationship() {
		click(ui, R.id.qinggan_layout);
		click(ui, R.id.layoutEmotionMarriage);
		assertEquals("已婚", text(ui, R.id.near_marrying));
		assertEquals(View.GONE, screen.findViewById(R.id.layoutEmotionBg).getVisibility());
	}

	@Test
	public void signatureRowShowsTheEditedSignature() {
		click(ui, R.id.rela_qianming);
		Intent sign = shadowOf(screen).getNextStartedActivity();
		// The editor is told it came from this screen through the from extra near, unlike percent
		// on the personal info screen.
		assertEquals("near", sign.getStringExtra("from"));
		sign(screen, sign, "新的签名");
		assertEquals("新的签名", text(ui, R.id.near_qianming));
	}

	@Test
	public void saveSendsTheProfileAndCloses() throws Exception {
		click(ui, R.id.rela_sex);
		click(ui, R.id.layoutSexWoman);
		click(ui, R.id.qinggan_layout);
		click(ui, R.id.layoutEmotionMarriage);
		click(ui, R.id.save_btn);
		// The screen finishes as soon as save is tapped, before the request completes.
		assertTrue(screen.isFinishing());
		waitFor(() -> "1".equals(row("1").getIsperfect()));
		JSONObject stored = server.find("users", "uid", "1");
		// 女 and 已婚 chosen in the panels are stored as gender 2 and 已婚. The untouched birth date
		// stays 1990-05-12.
		assertEquals("2", stored.getString("gender"));
		assertEquals("已婚", stored.getString("affectivestatus"));
		assertEquals("1990-05-12", stored.getString("birth"));
		assertEquals("2", row("1").getGender());
		assertEquals("已婚", row("1").getAffectivestatus());
	}

	@Test
	public void saveKeepsWhatThePanelsAndTheEditorLeftAlone() throws Exception {
		click(ui, R.id.save_btn);
		waitFor(() -> "1".equals(row("1").getIsperfect()));
		// Saving with nothing changed still sends the existing signature, gender 1 and 单身, so
		// fields the user did not edit keep their values.
		assertEquals("热爱阿克苏", server.find("users", "uid", "1").getString("sightml"));
		assertEquals("1", row("1").getGender());
		assertEquals("单身", row("1").getAffectivestatus());
	}

	@Test
	public void aDayThatTheNewMonthLacksIsSavedAsThePickerShowsIt() throws Exception {
		click(ui, R.id.rela_age);
		pick(ui, R.id.num1, 2000);
		pick(ui, R.id.num3, 31);
		// Day 31 is chosen before the month. Switching to February 2000 caps the picker at 29, and
		// that shown value is what gets saved.
		pick(ui, R.id.num2, 2);
		click(ui, R.id.textAgeOk);
		click(ui, R.id.save_btn);
		waitFor(() -> "1".equals(row("1").getIsperfect()));
		assertEquals("2000-02-29", server.find("users", "uid", "1").getString("birth"));
	}

	@Test
	public void skipCloses() {
		// The top bar's right text is the skip action, and it closes the screen without saving.
		click(ui, R.id.right_txt);
		assertTrue(screen.isFinishing());
	}
}

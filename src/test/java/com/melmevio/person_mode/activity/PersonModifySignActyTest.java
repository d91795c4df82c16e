/*
 * Checks that the signature editor shows the text passed in the "sightml" extra. When the top
 * bar's right action is tapped, it finishes with result code 200 and the edited text under
 * "signature".
 */
package com.melmevio.person_mode.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.EditText;

import com.iappa.app.AppApplication;
import com.melmevio.mineviews.TopTitleView;
import com.mocuz.akesuwang.AppTestBase;
import com.mocuz.akesuwang.R;

public class PersonModifySignActyTest extends AppTestBase {

	@Test
	public void showsTheSignatureAndReturnsTheEditedOne() throws Exception {
		Intent i = new Intent(AppApplication.getMyContext(), PersonModifySignActy.class).putExtra("sightml", "热爱阿克苏");
		PersonModifySignActy a = Robolectric.buildActivity(PersonModifySignActy.class, i).setup().get();
		EditText sign = (EditText) a.findViewById(R.id.editSign);
		assertEquals("热爱阿克苏", sign.getText().toString());
		sign.setText("冰糖心苹果真甜");
		((TopTitleView) a.findViewById(R.id.myTopBar)).right_txt_layout.performClick();
		assertEquals(200, shadowOf(a).getResultCode());
		assertEquals("冰糖心苹果真甜", shadowOf(a).getResultIntent().getStringExtra("signature"));
	}
}

/*
 * Completes a login that starts from a WeiXinBean passed in the launching intent, or hands off to
 * a screen that binds an existing account. The screen shows the bean's nickname in an editable
 * field and its head image, and the user can change the name. Completing runs two background
 * requests in a fixed order. OnCompleteTask posts a WeiXin_Zhuce_Abst built from the openid and
 * the trimmed name. Only if that response passes checkJson_new does UploadAvatarTask post
 * mChangeAvatar_abst, whose file path onClick set beforehand. A successful upload opens the
 * fill-info screen and closes this one.
 */
package com.melmevio.person_mode.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iapps.convinient.util.DialogUtil;
import com.iapps.usecenter.utils.CustomToast;
import com.brivotra.app.BaseActivity;
import com.brivotra.entity.WeiXinBean;
import com.brivotra.info.WeiXin_Zhuce_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.picselect.core.util.bitmap.AsyncTask;
import com.mocuz.akesuwang.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.info.ChangeAvatar_Abst;
import com.melmevio.utils.ClassesManager;
import com.melmevio.utils.GlideManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WxAuthLoginActivity extends BaseActivity{

	private TopTitleView wx_titile;
	private EditText edt_username;
	private ImageView img_effigy;
	private TextView txt_complete,txt_bindingAccount;
	
	/**
	 * May be null when the intent carries no bean; the ternaries below then use an empty name,
	 * cursor position 0, an empty image address and the openid "0".
	 */
	private WeiXinBean mWeiXinBean;
	
	/**
	 * The first two keys carry data to the fill-info screen; KRYSET_WX is read in onCreate and
	 * forwarded to the binding screen.
	 */
	public static final String KRYSET_USERNAME = "username";
	public static final String KRYSET_USEREFFIGY = "usereffigy";
	public static final String KRYSET_WX = "bean";
	/**
	 * Matched in onActivityResult to tell the binding screen's result apart.
	 */
	public static final int REQ_BINDING = 0x1;
	/**
	 * Created in initData and given its file path in onClick, then posted by UploadAvatarTask, so
	 * it must exist before the first click.
	 */
	private ChangeAvatar_Abst mChangeAvatar_abst;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxauthlogin_activity);
		// Read before initAll() so that any setup it runs already sees the bean.
		mWeiXinBean = (WeiXinBean)getIntent().getSerializableExtra(KRYSET_WX);
		initAll();
	}

	@Override
	public void initView() {
		wx_titile = (TopTitleView) findViewById(R.id.wx_titile);
		edt_username = (EditText) findViewById(R.id.edt_username);
		img_effigy = (ImageView) findViewById(R.id.img_effigy);
		txt_complete = (TextView) findViewById(R.id.txt_complete);
		txt_bindingAccount = (TextView) findViewById(R.id.txt_bindingAccount);
	}

	@Override
	public void initViewData() {
		wx_titile.top_title.setText(R.string.login_title);
		wx_titile.back_layout.setVisibility(View.VISIBLE);
		// Rounded 10 px background tinted with the base color from TeamUtils.
		GradientDrawable mGradientDrawable = new GradientDrawable();
		mGradientDrawable.setCornerRadius(10);
		mGradientDrawable.setColor(TeamUtils.getBaseColor());
		txt_complete.setBackgroundDrawable(mGradientDrawable);
		edt_username.setText(mWeiXinBean==null?"":mWeiXinBean.getNickname());
		// Puts the cursor after the last character of the nickname.
		edt_username.setSelection(mWeiXinBean==null?0:mWeiXinBean.getNickname().length());
		GlideManager.with().loadRoundImage(this, mWeiXinBean==null?"":mWeiXinBean.getHeadimgurl(), img_effigy, R.drawable.icon_default);
	}

	@Override
	public void initEvent() {
		txt_complete.setOnClickListener(WxAuthLoginActivity.this);
		txt_bindingAccount.setOnClickListener(WxAuthLoginActivity.this);

	}

	@Override
	public void initData() {
		mChangeAvatar_abst = new ChangeAvatar_Abst();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.txt_complete:
			// Encodes whatever the image view currently shows, which can be the default icon, so
			// the upload sends the displayed picture.
			Drawable mDrawable = img_effigy.getDrawable();//设置自定义头像
			if(mDrawable!=null){
				RoundedBitmapDrawable bd =(RoundedBitmapDrawable)mDrawable;
				Bitmap bitmap = bd.getBitmap();
				mChangeAvatar_abst.setFilePath(bitmapToBase64(bitmap));
			}
			// A name of only spaces trims to empty, shows the toast and sends no request.
			if(StringUtils.isEmpty(edt_username.getText().toString().trim())){
				CustomToast.showToast(this, R.string.username_not_be_empty);
			}else{
				// The avatar path is set above, before this task starts, so the chained upload
				// finds it already filled.
				new OnCompleteTask().execute(edt_username.getText().toString().trim());
			}
			break;
		case R.id.txt_bindingAccount:
			Intent mIntent = new Intent(this, ClassesManager.ACTIVITY_BINDING);
			mIntent.putExtra(KRYSET_WX, mWeiXinBean);
			startActivityForResult(mIntent,REQ_BINDING);
			// Called right after startActivityForResult so the new screen slides in from the
			// bottom.
			WxAuthLoginActivity.this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_top);
			break;

		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_BINDING:
			// Only result code 4096 from the binding screen closes this screen; any other result,
			// such as backing out, leaves it open.
			if(resultCode == 4096){
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns null for a null bitmap or when an IOException is caught. Otherwise it compresses to
	 * JPEG at quality 100 and encodes with Base64.DEFAULT, which adds line breaks. Closing a
	 * ByteArrayOutputStream has no effect, so the second close in finally is harmless.
	 */
	private String bitmapToBase64(Bitmap bitmap) { 
		String result = null; 
		ByteArrayOutputStream baos = null; 
		try { 
			if (bitmap != null) { 
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); 
				baos.flush(); 
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT); 
			}
		} catch (IOException e) { 
			e.printStackTrace(); 
		} finally { 
			try { 
				if (baos != null) { 
					baos.flush(); 
					baos.close(); 
				} 
			} catch (IOException e) { 
				e.printStackTrace(); 
			} 
		} 
		return result; 
	}
	
	class OnCompleteTask extends AsyncTask<String, Integer, String>{

		/**
		 * Kept as a field so that onPostExecute can check the same request object the background
		 * step sent.
		 */
		WeiXin_Zhuce_Abst wxxBean;
		
		protected synchronized void onPreExecute() {
			DialogUtil.getInstance().getLoadDialog(context).show();
		}

		protected synchronized String doInBackground(String... params) {
			// params[0] is the trimmed name from onClick.
			wxxBean = new WeiXin_Zhuce_Abst(mWeiXinBean==null?"0":mWeiXinBean.getOpenid(), params[0], mWeiXinBean, WxAuthLoginActivity.this);
			return HttpConnect.postStringRequest(wxxBean);
		}

		protected synchronized void onPostExecute(String result) {
			DialogUtil.getInstance().dismiss();
			JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
			// Success is judged from the request object, not from the returned string; on failure
			// the chain stops and no avatar is uploaded.
			if(myJsonErro.checkJson_new(wxxBean)){
				//头像
				new UploadAvatarTask().execute();
			}
		}
	}
	
	class UploadAvatarTask extends AsyncTask<String, Integer, String>{

		protected synchronized void onPreExecute() {
			DialogUtil.getInstance().getLoadDialog(context).show();
		}

		protected synchronized String doInBackground(String... params) {
			return HttpConnect.postStringRequest(mChangeAvatar_abst);
		}

		protected synchronized void onPostExecute(String result) {
			DialogUtil.getInstance().dismiss();
			if(!StringUtils.isList(myAbstList)){
				myAbstList.remove(mChangeAvatar_abst);
			}
			JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
			if(myJsonErro.checkJson_new(mChangeAvatar_abst)){
				// The name sent on is the field's raw text, not trimmed; the image extra is the
				// bean's original address, not the uploaded one.
				Intent mIntent = new Intent(WxAuthLoginActivity.this,ClassesManager.ACTIVITY_FILLINFO);
				mIntent.putExtra(KRYSET_USERNAME, edt_username.getText().toString());
				mIntent.putExtra(KRYSET_USEREFFIGY, mWeiXinBean==null?"":mWeiXinBean.getHeadimgurl());
				startActivity(mIntent);
				finish();
				// Sent after finish() so other screens listening for this action can refresh their
				// login state.
				sendBroadcast(new Intent("broad_update_login_state"));
			}
		}
	}
}

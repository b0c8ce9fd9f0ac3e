/*
 * Shows and edits the signed-in user's profile: masked phone, nickname, gender and avatar, all
 * read from PropertyConfig, with the avatar loaded through ImageLoader. Tapping the nickname or
 * gender row opens a separate editor screen. MyBroadCast turns the change broadcasts into handler
 * messages, and updateUI uses them to refresh the rows. The avatar row opens a chooser dialog
 * whose picks go through ChooserHeadImg and onActivityResult. Saving uploads the shown nickname
 * and gender plus a head image file with the stored cookies attached, and a successful reply is
 * written back to PropertyConfig before the screen closes.
 */
package com.velneria.juxiyou.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velneria.android.framework.http.LPResponseCall;
import com.velneria.android.framework.http.LPUploadFileHttp;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.model.MyCookie;
import com.velneria.juxiyou.model.MyCookieKeyValues;
import com.velneria.juxiyou.util.Base64SharedPerfer;
import com.velneria.juxiyou.util.ChooserHeadImg;
import com.velneria.juxiyou.util.FinalList;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.CircleImageView;
import com.velneria.juxiyou.weight.view.FontTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network and broadcast outcomes are posted to the inherited handler, so most screen changes
 * happen in updateUI rather than inside callbacks.
 */
public class PersonInformationActivity extends IBaseActivity implements View.OnClickListener {
	private RelativeLayout relayout_headimg;
	private RelativeLayout relayout_phone;
	private RelativeLayout relayout_nick;
	private ImageView back;
	private FontTextView persioninfo_phone;
	private Dialog dialog;
	private FontTextView imageLibs;
	private FontTextView cmera;
	private FontTextView photoCancel;
	private ImageView go_phone;
	private ChooserHeadImg chooserHeadImg;
	private FontTextView persioninfo_nick;
	private FontTextView persioninfo_sex;
	private RelativeLayout relayout_sex;
	private CircleImageView my_heads;
	/**
	 * name, gender and photo stay null until a save reply with level A fills them, and updateUI
	 * case 1 then persists them.
	 */
	protected String name;
	protected String gender;
	protected String photo;
	private MyBroadCast mMyBroadCast;
	private IntentFilter filter;
	private FontTextView info_save;
	/**
	 * Rebuilt on each save tap and attached by loadData as the "img" part of the upload.
	 */
	private File headImgFile;
	private String user_nick;
	private String avatar;
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.relayout_headimg:
			// The dialog is built once in initView, and its three buttons are handled by later
			// cases of this switch.
			dialog.show();
			break;
		case R.id.relayout_nick:
			Intent intent=new Intent();
			intent.setClass(PersonInformationActivity.this, ChangeNickActivity.class);
			String nick = persioninfo_nick.getText().toString().trim();
			// The editor receives the row's current text, which may be the placeholder "昵称" rather
			// than a real nickname.
			intent.putExtra("nick", nick);
			startActivity(intent);
			break;
		case R.id.relayout_sex:
			Intent intent2=new Intent();
			intent2.setClass(PersonInformationActivity.this, ChangeSexActivity.class);
			String sex = persioninfo_sex.getText().toString().trim();
			intent2.putExtra("sex", sex);
			startActivity(intent2);
			
			break;
		case R.id.info_save://保存
			// The path is rebuilt from the fixed directory and file-name constants, so the upload
			// takes whatever image currently sits at that path.
			headImgFile=new File(FinalList.PAHT_IMGHEAD+FinalList.PATH_HEADIMG);
			boolean IS_HASIMG = PropertyConfig.getInstance(PersonInformationActivity.this).getBoolean("IS_HASIMG");
			if(headImgFile!=null){
				loadData();
			}else{
				MyUtil.Tosi(PersonInformationActivity.this, "图像不能为空，,请设置头像~");
			}
			
			break;
		case R.id.imageLibs:
			DialogDismiss();
			chooserHeadImg.imageLibs();
			break;
		case R.id.cmera:
			DialogDismiss();
			chooserHeadImg.camera();
			break;
		case R.id.photoCancel:
			DialogDismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Each chooser option calls this before acting, and the isShowing check makes the call
	 * harmless when the dialog is already hidden.
	 */
	private void DialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public int getContentView() {
		return R.layout.activity_person_info;
	}

	/**
	 * Fills the phone, gender and nickname rows from PropertyConfig. It runs from initData and
	 * again on every onResume, so edits made in the child screens appear when the user returns.
	 */
	private void myInfo() {	
		String phone = PropertyConfig.getInstance(PersonInformationActivity.this).getString("USER_PHONE");
		StringBuilder sb = new StringBuilder();
		// Length minus the length of substring(3) is 3, so this is substring(0, 3). For example
		// "13812345678" becomes "138****5678". The phone needs at least 7 characters, or
		// substring(7) throws.
		String _3high=phone.substring(0, phone.length()-phone.substring(3).length());
		String _3end=phone.substring(7);
		String p=sb.append(_3high).append("****").append(_3end).toString();
		persioninfo_phone.setText(p);
		String gender = PropertyConfig.getInstance(PersonInformationActivity.this).getString("USER_SEX");
		// Gender is stored as the letter f or m, and any other value leaves the row's text
		// unchanged.
		if(gender.equals("f")){
			persioninfo_sex.setText("女");
		}else if(gender.equals("m")){
			persioninfo_sex.setText("男");
		}
		String name = PropertyConfig.getInstance(PersonInformationActivity.this).getString("USER_NICK");
		// A nickname equal to the phone number counts as unset and shows the placeholder, which
		// loadData recognises and leaves out of the request.
		if(name.equals(phone)){
			persioninfo_nick.setText("昵称");
		}else{
			persioninfo_nick.setText(name);
		}
		
	}

	@Override
	public void initView() {
		relayout_headimg = findViewById(R.id.relayout_headimg);
		relayout_phone = findViewById(R.id.relayout_phone);
		relayout_nick = findViewById(R.id.relayout_nick);
		back = findViewById(R.id.back);
		persioninfo_phone = findViewById(R.id.persioninfo_phone);
		persioninfo_nick = findViewById(R.id.persioninfo_nick);
		persioninfo_sex = findViewById(R.id.persioninfo_sex);
		info_save = findViewById(R.id.info_save);
		relayout_sex = findViewById(R.id.relayout_sex);
		my_heads = findViewById(R.id.my_heads);
		
		// The dialog buttons live in a separately inflated layout, so they are looked up on that
		// view rather than on the activity.
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_photo_choose, null);
		go_phone = findViewById(R.id.go_phone);
		imageLibs = view.findViewById(R.id.imageLibs);
		cmera = view.findViewById(R.id.cmera);
		photoCancel = view.findViewById(R.id.photoCancel);
		dialog = MyUtil.showDialog(PersonInformationActivity.this, view,
				R.style.transparentFrameWindowStyle, R.style.main_menu_animstyle, false);
		// This registration is paired with the unregister in onDestroy, which checks for null in
		// case the receiver was never created.
		initBroadcast();
	
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMyBroadCast != null) {
			unregisterReceiver(mMyBroadCast);
		}
	}
	private void initBroadcast() {
		mMyBroadCast = new MyBroadCast();
		filter = new IntentFilter();
		filter.addAction("BROADCAST_USER_NICK");
		filter.addAction("BROADCAST_USER_SEX");
		registerReceiver(mMyBroadCast, filter);
	}

	/**
	 * Converts the nickname and gender change broadcasts into handler messages 3 and 4, so the row
	 * updates run through updateUI on the handler.
	 */
	private class MyBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals("BROADCAST_USER_NICK")) {
				handler.sendEmptyMessage(3);
			}else if (intent != null && intent.getAction().equals("BROADCAST_USER_SEX")) {
				handler.sendEmptyMessage(4);
			}
		}

	}
	
	
	@Override
	public void initData() {
		// The stored avatar value is appended to the shop host, so it must be a path on that
		// server.
		String uriPath = "http://www.shop.example:80" + PropertyConfig.getInstance(this).getString("USER_AVATER");
		ImageLoader.getInstance().init(getImgConfig());
		ImageLoader.getInstance().displayImage(uriPath, my_heads, getDisplayImageOptions(R.drawable.avatar));
		myInfo();
		// onClick and onActivityResult both use this chooser, so it has to exist before either of
		// them fires.
		chooserHeadImg = new ChooserHeadImg(PersonInformationActivity.this, my_heads);
	}

	@Override
	public void initEvent() {
		relayout_headimg.setOnClickListener(this);
		relayout_phone.setOnClickListener(this);
		relayout_nick.setOnClickListener(this);
		back.setOnClickListener(this);
		imageLibs.setOnClickListener(this);
		cmera.setOnClickListener(this);
		photoCancel.setOnClickListener(this);
		relayout_sex.setOnClickListener(this);
		info_save.setOnClickListener(this);
		
	}
	@Override
	protected void updateUI(Message msg) {
		// Message codes: -1 is any failed save, 1 is a successful save, and 3 and 4 come from
		// MyBroadCast.
		switch (msg.what) {
		case -1:
			closeProgressDialog();
			MyUtil.Tosi(PersonInformationActivity.this, "修改头像失败");
			break;
		case 1:
			// Persists the values the server returned rather than the typed ones (the name goes
			// under two keys) and clears IS_HASIMG before closing.
			PropertyConfig.getInstance(PersonInformationActivity.this).save("USER_NICK_INFO", name);
			PropertyConfig.getInstance(PersonInformationActivity.this).save("IS_HASIMG", false);
			PropertyConfig.getInstance(PersonInformationActivity.this).save("USER_AVATER", photo);
			PropertyConfig.getInstance(PersonInformationActivity.this).save("USER_NICK", name);
			PropertyConfig.getInstance(PersonInformationActivity.this).save("USER_SEX", gender);
			finish();
			
			break;//用户信息修改成功
		case 3:
			
			// 个人中心昵称
			persioninfo_nick.setText(PropertyConfig.getInstance(this).getString("USER_NICK"));
			break;
		case 4:
			
			// 个人中心性别
			persioninfo_sex.setText(PropertyConfig.getInstance(this).getString("USER_SEX"));

			break;
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Cancelled picks are ignored, and on success ChooserHeadImg also receives the handler.
		if (resultCode == Activity.RESULT_OK) {
			chooserHeadImg.onActivityResult(requestCode, resultCode,intent,handler);
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		myInfo();
	}
	/**
	 * Copies each stored cookie (name, value, domain and path) into the given store so the save
	 * request carries the saved login cookies. If nothing is stored, the store is left as it was.
	 */
	private void addCookie(CookieStore mCookieStore) {
		// 加载cookie ck
		Base64SharedPerfer mBase64SharedPerfer = new Base64SharedPerfer(PersonInformationActivity.this);
		MyCookieKeyValues cookies = mBase64SharedPerfer.readOauth();
		MyCookie myCookie;
		List<BasicClientCookie> basicClientCookies = new ArrayList<BasicClientCookie>();
		if (cookies != null && cookies.getCk() != null && cookies.getCk().size() > 0) {
			for (int i = 0; i < cookies.getCk().size(); i++) {
				BasicClientCookie basicCookie = new BasicClientCookie(cookies.getCk().get(i).getName(), cookies.getCk()
						.get(i).getValue());
				myCookie = new MyCookie();
				myCookie.setName(cookies.getCk().get(i).getName());
				myCookie.setValue(cookies.getCk().get(i).getValue());
				myCookie.setDomain(cookies.getCk().get(i).getDomain());
				myCookie.setPath(cookies.getCk().get(i).getPath());
				mCookieStore.addCookie(myCookie);
			}
		}
	}
	private void loadData() {
		 String user_nick = persioninfo_nick.getText().toString().trim();
		String user_sex = persioninfo_sex.getText().toString().trim();
		
		String sessionid = PropertyConfig.getInstance(PersonInformationActivity.this).getString("USER_SESSIONID");
		List<NameValuePair> nvs = new ArrayList<NameValuePair>();
		if(!user_nick.equals("昵称")){//“昵称”是占位文字，不是用户的昵称
			nvs.add(new BasicNameValuePair("name", user_nick));
		}
		nvs.add(new BasicNameValuePair("sessionId", sessionid));
		// The row shows 男 or 女, but the server takes m or f, and any other text sends no gender
		// field at all.
		if(user_sex.equals("男")){
			nvs.add(new BasicNameValuePair("gender", "m"));
		}else if(user_sex.equals("女")){
			nvs.add(new BasicNameValuePair("gender", "f"));
		}
		Map<String, File> mapFiles = new HashMap<String, File>();
		
		Log.i("PersonInfo", "登陆*************" + FinalList.PAHT_IMGHEAD + FinalList.PATH_HEADIMG);

		if(headImgFile!=null){
			mapFiles.put("img", headImgFile);
		}
		
		LPUploadFileHttp mLPUploadFileHttp = new LPUploadFileHttp();		
		// The cast depends on LPUploadFileHttp exposing an AbstractHttpClient, and the cookies
		// must be in place before fileUpload starts the request.
		addCookie(((AbstractHttpClient)mLPUploadFileHttp.getHttpClient()).getCookieStore());
		mLPUploadFileHttp.fileUpload("http://www.shop.example:80/phone/member/saveOrUpdateMemData", null, nvs, mapFiles,
				new LPResponseCall() {
					private JSONObject mJSONObject;
					private String msgContent;

					
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						
						try {
							mJSONObject = new JSONObject(result.toString());
							String level = mJSONObject.optString("level");
							 msgContent = mJSONObject.optString("msgContent");
							// Level A means success: the returned name, gender and logo path are
							// kept in fields for updateUI case 1. E ends in the failure message,
							// and D also opens login and clears the stored session id and login
							// flag.
							if (level.equals("A")) {
								name = mJSONObject.optString("name");
								gender = mJSONObject.optString("gender");
								photo = mJSONObject.optString("logo");
								handler.sendEmptyMessage(1);
							} else if (level.equals("E")) {
								sendMsg(-1,msgContent);
							}else if(level.equals("D")){
								sendMsg(-1,msgContent);
								Intent intent = new Intent(PersonInformationActivity.this, LoginActivity.class);
								intent.putExtra("REFRESH_SESSION_ID", "refresh_session_id");
								startActivity(intent);
								PropertyConfig.getInstance(PersonInformationActivity.this).save("USER_SESSIONID", "");
								PropertyConfig.getInstance(PersonInformationActivity.this).save("ISLOGIN", false);
							} else {
								sendMsg(-1,getResources().getString(R.string.goyeah_request_failture));
							}

						} catch (JSONException e) {
							e.printStackTrace();
							// If parsing failed before msgContent was read, it is still null here.
							sendMsg(-1,msgContent);
						}
					}

					
					@Override
					public void onFailure(String failMsg, int error) {
						super.onFailure(failMsg, error);
						// Network failures share message -1 with server-side errors, so both close
						// the progress dialog and show the same toast.
						handler.sendEmptyMessage(-1);
					}
					
					
				});
		
	}
	/**
	 * Wraps a code and text in a Message, and sends nothing when the handler is null.
	 */
	private void sendMsg(int what,String message) {
		Message msg = new Message();
		msg.obj = message;
		msg.what = what;;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
}

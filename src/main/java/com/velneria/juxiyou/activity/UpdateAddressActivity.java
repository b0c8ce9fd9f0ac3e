/*
 * Edits a saved delivery address and sends it back to the server. initView fills the form from the
 * AddressObj passed in the "EDIT_ADDRESSOBJ" extra. Tapping the region row opens
 * ChooseAreaActivity, and its result replaces the region text. On save, onClick validates the
 * fields, and saveAddressInfo splits the region into province and city and posts the form. The
 * server's reply reaches updateUI as a handler message, which either reports an error or
 * broadcasts "EDIT_UPDATDATE" and closes the screen.
 */
package com.velneria.juxiyou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.http.MyAfinalHttp;
import com.velneria.juxiyou.model.AddressObj;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.FontEditText;
import com.velneria.juxiyou.weight.view.FontTextView;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAddressActivity extends IBaseActivity implements View.OnClickListener {
	private ImageView back;
	private FontEditText realNameEditText;
	private FontEditText mobileEditText;
	private FontEditText addressEditText;

	private FontTextView saveBtn;
    private RelativeLayout addressLayout22;
    private FontTextView location_address;
	private LinearLayout bodyLayout;
	private MyAfinalHttp mFinalHttp;
	private MyReceiver myReceiver;
	private IntentFilter intentFilter;
	/**
	 * Province and city parsed from the region text by saveAddressInfo; they keep their previous
	 * values (null at first) when the region contains neither split character.
	 */
	private String privce;
	private String city;
	private FontEditText zip_code;
	/**
	 * Address being edited; its id is sent with the save so the server updates this record.
	 */
	private AddressObj Addobj;
	@Override
	public int getContentView() {
		return R.layout.activity_upadteaddress;
	}

	@Override
	public void initView() {
	 // Pre-fills the form only when the caller passed an address; otherwise every field starts
	 // with its layout text.
	 Addobj =(AddressObj)getIntent().getSerializableExtra("EDIT_ADDRESSOBJ");
	 back = findViewById(R.id.back);
	 bodyLayout = findViewById(R.id.bodyLayout);
	 
	 realNameEditText = findViewById(R.id.realName);
	 mobileEditText = findViewById(R.id.mobile);
	 addressEditText = findViewById(R.id.address);
	 saveBtn = findViewById(R.id.sharing_publish_submit);
	 zip_code=findViewById(R.id.zip_code);
	 bodyLayout.setVisibility(View.VISIBLE);
	 
	 addressLayout22=findViewById(R.id.addressLayout22);
	 location_address=findViewById(R.id.location_address);
	 
	 
	 if (Addobj != null) {
		  realNameEditText.setText(Addobj.name);
		  mobileEditText.setText(Addobj.contactsPhone);
		  // The region row shows province and city joined with no separator, which is the same
		  // form ChooseAreaActivity's result and saveAddressInfo's parsing use.
		  location_address.setText(Addobj.province+Addobj.city);		  
		  String diqu = location_address.getText().toString().trim();
		  if(diqu != null && ! diqu.isEmpty()){
			  String address = Addobj.address;
			  addressEditText.setText(address) ;
		  }else{
		   addressEditText.setText(Addobj.address);
		  }
		 
		  zip_code.setText(Addobj.zipCode);
     }	
	  
	}

	private void BroadcastReserver(){
		myReceiver=new MyReceiver();
		intentFilter=new IntentFilter();
		registerReceiver(myReceiver, intentFilter);
	}
	
	private class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean refreshSession="REFRESH_SESSION_PAGE".equals(intent.getAction());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only if BroadcastReserver ran, so unregistering is skipped
		// otherwise.
		if(myReceiver!=null)
		unregisterReceiver(myReceiver);
	}
	
	@Override
	public void initData() {
		mFinalHttp = new MyAfinalHttp(UpdateAddressActivity.this);
	}

	@Override
	public void initEvent() {
		back.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		addressLayout22.setOnClickListener(this);
	}


	private void CloseInput() {
		InputMethodManager imeManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard through the decor view's window token so it does not stay open
		// after the screen finishes.
		imeManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			CloseInput();
			finish();
			break;

		// Request code 100 is not checked in onActivityResult; only the result code is.
		case R.id.addressLayout22:
			Intent intent=new Intent();
			intent.setClass(UpdateAddressActivity.this, ChooseAreaActivity.class);
			startActivityForResult(intent, 100);
			break;
		// Checks run in order (name, phone present, phone format, detail address, region), and the
		// first failure shows a toast and stops before any request is sent.
		case R.id.sharing_publish_submit:
			
			if (TextUtils.isEmpty(realNameEditText.getText())) {
			
				MyUtil.Tosi(UpdateAddressActivity.this,getResources().getString( R.string.receiver_address));
				return;
			}
			if (TextUtils.isEmpty(mobileEditText.getText() )) {
				MyUtil.Tosi(UpdateAddressActivity.this,getResources().getString(  R.string.contact_phone));
				return;
			}
			if (!MyUtil.isMobileNO(mobileEditText.getText().toString())) {
				MyUtil.Tosi(UpdateAddressActivity.this, getResources().getString( R.string.phone_format_error));
				return;
			}
			if (TextUtils.isEmpty(addressEditText.getText())) {
				MyUtil.Tosi(UpdateAddressActivity.this,getResources().getString(   R.string.input_receiver_detail_address));
				return;
			}
			if (TextUtils.isEmpty(location_address.getText())) {
				MyUtil.Tosi(UpdateAddressActivity.this, "请选择所在地区");
				return;
			}
			saveAddressInfo();
			
			break;
		default:
			break;
		}
		
	}
	
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 10 with data is accepted; the chosen region replaces the row text, and
		// any other result leaves it unchanged.
		if(resultCode==10){
			if(data!=null){
				String city=data.getStringExtra("CITY");
				location_address.setText(city);
			}
		}
	}
	/**
	 * Builds and posts the save request; the reply is turned into handler messages that updateUI
	 * handles.
	 */
	private void saveAddressInfo() {
		String strPath = "http://www.travel-shop.example:80/phone/deliveryAddress/saveOrUpdateDeliveryAddress";
        AjaxParams params = new AjaxParams();
        String  address = addressEditText.getText().toString().trim();
		String realName = realNameEditText.getText().toString().trim();
		String code= zip_code.getText().toString().trim();
		String location = location_address.getText().toString().trim();
		String mobileText = mobileEditText.getText().toString().trim();
		try{
			// Splits on the first province character, or else on the first city character, and
			// puts that character back on the province, e.g. "广东省深圳市" gives province "广东省" and
			// city "深圳市", while "北京市朝阳区" gives "北京市" and "朝阳区".
			if(!TextUtils.isEmpty(location)){
				if(location.contains("省")){
					String[] sArr=location.split("省", 2);
					privce=sArr[0]+"省";
					city=sArr[1];
				}else if(location.contains("市")){
					String[] sArr=location.split("市", 2);
					privce=sArr[0]+"市";
					city=sArr[1];
				}
			}}catch(Exception e){}
		
		// Prefixes the region unless the detail address already contains it, e.g. region "广东省深圳市"
		// plus "南山路1号" is sent as "广东省深圳市南山路1号"; an empty region is contained in any string, so
		// the address is then sent unchanged.
		if (address.contains(location)) {
		  params.put("address",address);
		} else {
		  params.put("address", location + address);
		}
		
		  // The stored session id identifies the user to the server.
		  String sessionid = PropertyConfig.getInstance(UpdateAddressActivity.this).getString("USER_SESSIONID");
		  params.put("sessionId", sessionid);
		  params.put("name",realName);

		  params.put("contactsPhone", mobileText);
		  params.put("province", privce);
		  params.put("city", city);
		  params.put("zipCode", code);
		  params.put("id", Addobj.id);
		  
		Log.i("devtag", "Result8888888==" + Addobj.id);
		
	    mFinalHttp.post(strPath, params, new AjaxCallBack<Object>() {
            private JSONObject mJSONObject;
			@Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    mJSONObject = new JSONObject(t.toString());
                    String level = mJSONObject.optString("level");
                    String msgContent = mJSONObject.optString("msgContent");
                    // Level "A" means success, "E" means an error with a message, and "D" means
                    // the session is no longer valid; any other level shows the generic failure
                    // text.
                    if (level.equals("A")) {
						handler.sendEmptyMessage(3);
                    }else if(level.equals("E")){
                        sendMsg(-1,msgContent);
                    } else if (level.equals("D")) {
                    	 // After showing the server's message, this opens the login screen, clears
                    	 // the stored session id and marks the user as logged out.
                    	 sendMsg(-1,msgContent);
						// 刷新sessionId
						Intent intent = new Intent(UpdateAddressActivity.this,
								LoginActivity.class);
						intent.putExtra("REFRESH_SESSION_ID",
								"refresh_session_id");
						startActivity(intent);
						PropertyConfig.getInstance(UpdateAddressActivity.this).save(
								"USER_SESSIONID", "");
						// 最后再次更新登录状态为默认的未登录
						PropertyConfig.getInstance(UpdateAddressActivity.this).save(
								"ISLOGIN", false);
                    } else {
                        sendMsg(-1,getResources().getString(R.string.goyeah_request_failture));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON posts -1 without text, so updateUI shows the
                    // generic failure message.
                    handler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here is closed by sendMsg or by updateUI.
                showProgressDialog();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failure posts -1 without text, so the generic failure message is shown.
				handler.sendEmptyMessage(-1);
            }
        });
	}

	/**
	 * Closes the progress dialog, then posts the code and text to the activity's handler if one
	 * exists.
	 */
	private void sendMsg(int what, String message) {
		closeProgressDialog();
        Message msg = new Message();
		msg.obj = message;
        msg.what = what;
        if(handler != null){
        	handler.sendMessage(msg);
        }
    }
	
	
	@Override
	protected  void updateUI(Message msg) {
		switch (msg.what) {
		// Shows the message text when there is one, otherwise the generic request-failure string.
		case -1:
			closeProgressDialog();
			String strMsg = (String) msg.obj;
			if(strMsg !=null && strMsg.length()>0){
				MyUtil.Tosi(UpdateAddressActivity.this, strMsg);		
			}else{
				MyUtil.Tosi(UpdateAddressActivity.this,getResources().getString( R.string.goyeah_request_failture));
			}
			break;
		case 2:
			closeProgressDialog();
			MyUtil.Tosi(UpdateAddressActivity.this, getResources().getString( R.string.update_success));
			finish();
			break;
			
		case 3:
			// Tells listeners the address changed, clears two fields and leaves the screen.
			UpdateAddressActivity.this.sendBroadcast(new Intent("EDIT_UPDATDATE"));
			addressEditText.setText("");
			realNameEditText.setText("");
			closeProgressDialog();
		
			finish();
			break;
		default:
			break;
		}
	}

}

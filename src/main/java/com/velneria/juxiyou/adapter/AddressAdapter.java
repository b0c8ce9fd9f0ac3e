/*
 * Lists the user's delivery addresses. Each row has a default check mark, an edit link and a
 * delete link. Tapping the check marks that address as default in the local list and then asks the
 * server to do the same. Delete asks for confirmation first and then posts the request. Both
 * requests share one AjaxParams and the session id stored in PropertyConfig. They report their
 * outcome to the owner's Handler as a message code: 3 when an address was deleted, 5 when the
 * default was set, 6 after a local default change, -1 for failures and -4 for level "D".
 */
package com.velneria.juxiyou.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.activity.UpdateAddressActivity;
import com.velneria.juxiyou.http.MyAfinalHttp;
import com.velneria.juxiyou.model.AddressObj;
import com.velneria.juxiyou.util.AppLog;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.FontTextView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter extends BaseAdapter {
 private LayoutInflater inflater;
 private Context context;
 private Handler handler;
 private String sessionid;
 private MyAfinalHttp mFinalHttp;
 /**
  * One instance serves both requests. Both put the same two keys, so each call overwrites the
  * previous values instead of adding new ones.
  */
 private AjaxParams params;
 private ArrayList<AddressObj> mlist;
 /**
  * Holds only the item from the most recent getView call. The click handlers read mlist by
  * position instead.
  */
 private AddressObj obj;
 /**
  * The handler must not be null, because several callbacks call sendEmptyMessage on it directly.
  * Only sendMsg checks for null.
  */
 public AddressAdapter(Context context,ArrayList<AddressObj> mlist,Handler handler){
		this.context = context;
		this.mlist = mlist;
		this.handler = handler;
		inflater = LayoutInflater.from(context);	
		mFinalHttp = new MyAfinalHttp(context);
		params = new AjaxParams();
	}
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mlist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {		
		// A fresh row is inflated on every call and convertView is ignored. The holder is
		// therefore rebuilt each time rather than cached in a tag.
		View view = inflater.inflate(R.layout.item_address, null);
		ViewHolder holder = new ViewHolder();
		holder.consignee_name = view.findViewById(R.id.consignee_name);
		holder.consignee_phone = view.findViewById(R.id.consignee_phone);
		holder.consignee_address = view.findViewById(R.id.consignee_address);
		holder. check = view.findViewById(R.id.check_img);
		holder. consignee_edit = view.findViewById(R.id.consignee_edit);
	    holder.consignee_delete = view.findViewById(R.id.consignee_delete);
	    obj = mlist.get(position);
	    holder.consignee_name .setText(obj.name);
	    holder.consignee_phone .setText(obj.contactsPhone);
	    holder.consignee_address .setText(obj.address);
	    // "Y" shows the checked icon and "N" the unchecked one. A null value or any other value
	    // leaves the layout's own background.
	    if(obj.isDefault!=null&&obj.isDefault.equals("Y")){
	    	holder.check.setBackgroundResource(R.drawable.checked);
	    }else if(obj.isDefault!=null&&obj.isDefault.equals("N")){
	    	holder.check.setBackgroundResource(R.drawable.check);
	    }
	    setOnClick ( holder, position,view);
		return view;
	}
	private void setOnClick(ViewHolder viewHolder, final int position,View convertView) {
		viewHolder.check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every entry is cleared before the tapped one is set, so exactly one address is
				// marked default in the list. Message 6 lets the owner redraw right away. The
				// server's answer arrives later, through setDefault.
				for (int i = 0; i < mlist.size(); i++) {
					mlist.get(i).isDefault = "N";
				}
				mlist.get(position).isDefault = "Y";
				handler.sendEmptyMessage(6);
				// Province, city and address are joined with no separator.
				String totalAddress = mlist.get(position).province
						+ mlist.get(position).city
						+ mlist.get(position).address;
				setDefault(mlist.get(position).id,totalAddress);//设置默认地址	
			}
		});
		viewHolder.consignee_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//编辑时用到序列化
				Intent intent = new Intent();
				intent.putExtra("EDIT_ADDRESSOBJ", mlist.get(position));
				intent.setClass(context, UpdateAddressActivity.class);
				context.startActivity(intent);
			}
		});
		viewHolder.consignee_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The address is not removed here. Only the confirm button of the dialog calls
				// delete.
				deleteAddressDialog(mlist.get(position).id);
			}
		});
		
	}
	
	
	class ViewHolder {
		FontTextView consignee_name;
		FontTextView consignee_phone;
		FontTextView consignee_address;
		ImageView check;
		FontTextView consignee_edit;
		FontTextView consignee_delete;
	}
	
	//删除收货地址确认框
	protected void deleteAddressDialog( final String id) {
		AlertDialog dia =new AlertDialog.Builder(context)
		.setMessage("确定删除地址?")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				delete(id);//删除这个地址
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			// The cancel button adds nothing beyond the dialog's own dismissal.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.create();
		dia.show();
		
	}
	/*
	 * 删除地址
	 * */
	private void delete( String id) {
		sessionid = PropertyConfig.getInstance(context).getString("USER_SESSIONID");
		params.put("sessionId", sessionid);
		params.put("id", id);
		// The request runs asynchronously. mlist is not changed here, so message 3 is the only
		// sign to the owner that the row is gone.
		mFinalHttp.post("http://www.mall.example:80/phone/deliveryAddress/deleteDeliveryAddress", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						AppLog.D("删除地址失败"+t.toString());
						handler.sendEmptyMessage(-1);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						AppLog.D("删除地址成功"+t.toString());
						try {
							JSONObject json = new JSONObject (t.toString());
							String msgContent = json.optString("msgContent");
							String level = json.optString("level");
							// optString returns an empty string for a missing key, so a reply
							// without "level" falls to the last branch. "E" is sent as -1 and "D"
							// as -4, each with the server's msgContent. Text that is not JSON also
							// ends as -1.
							if (level.equals("A")) {
								handler.sendEmptyMessage(3);
								
							} else if (level.equals("E")) {						
								sendMsg(-1,msgContent);
							} else if (level.equals("D")) {
								sendMsg(-4,msgContent);
							} else {
								sendMsg(-1,"网络不给力");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(-1);
						}					
					}
					
				});

	}
	/**
	 * Puts the text in obj under the given code. The message is dropped when there is no handler.
	 */
	private void sendMsg( int what,String message) {
		Message msg = new Message();
		msg.obj = message;
		msg.what = what;
		if(handler!=null){
			handler.sendMessage(msg);
		}
		
	}
	private void setDefault( final String id,final String totalAddress) {
		sessionid = PropertyConfig.getInstance(context).getString("USER_SESSIONID");
		params.put("sessionId", sessionid);
		params.put("id", id);
		// Follows the same request and reply pattern as delete. The difference is that success
		// sends 5 and stores the chosen address.
		mFinalHttp.post("http://www.mall.example:80/phone/deliveryAddress/setDefault", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						AppLog.D("默认地址"+t.toString());
						handler.sendEmptyMessage(-1);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						AppLog.D("默认地址成功"+t.toString());
						try {
							JSONObject json = new JSONObject (t.toString());
							String msgContent = json.optString("msgContent");
							String level = json.optString("level");
							if (level.equals("A")) {
								handler.sendEmptyMessage(5);
								// It is the address id that is saved under this key, not the
								// joined address text.
								PropertyConfig.getInstance(context).save("PROVINCE_CITY_ADDRESS", id);
								Log.i("devuser", "province*************"+id);
								
							} else if (level.equals("E")) {						
								sendMsg(-1,msgContent);
							} else if (level.equals("D")) {
								sendMsg(-4,msgContent);
							} else {
								sendMsg(-1,"网络不给力");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(-1);
						}					
					}
					
				});
		
	}

}

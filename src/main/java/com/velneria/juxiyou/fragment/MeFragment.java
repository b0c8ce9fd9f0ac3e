/*
 * Renders the user's profile page and routes its taps. initView binds the header views, fills them
 * from PropertyConfig through isXianshi, wraps a share sheet in a dialog and sets up a WeChat API
 * for WXShared. initEvent then makes this fragment the click listener, so it needs the views that
 * initView assigned. onResume reruns isXianshi and reloads the stored balance, so values changed
 * on other screens show on return. onClick sends the navigation and sharing rows through a login
 * check, and the four share targets post the same title, description and link to WeChat, QQ or
 * Qzone.
 */
package com.velneria.juxiyou.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.activity.AddressManagerActivity;
import com.velneria.juxiyou.activity.MyOderActivity2;
import com.velneria.juxiyou.activity.PersonInformationActivity;
import com.velneria.juxiyou.activity.SettingActivity;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.app.IBaseFragment;
import com.velneria.juxiyou.other.share.QQShared;
import com.velneria.juxiyou.other.share.WXShared;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.CircleImageView;
import com.velneria.juxiyou.weight.view.FontTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class MeFragment extends IBaseFragment implements View.OnClickListener {

    private MyReceiver myReceiver;
    private IntentFilter filter;
    private SpannableString sps;
    private LinearLayout friendsLayout, wxLayout, qqLayout, qqzoneLayout;
    private IWXAPI wxApi;
    private WXShared wxshared;
    /**
     * Built once in initView from dialog_sharing_other, opened by the sharing row and closed by
     * each share target or the cancel button.
     */
    private Dialog sharingDialog;
    private TextView sharingCancel, newMessage;
    private RelativeLayout my_total_order, my_address_li, my_setting_li, my_sharing_li, relayout_personInfo;
    private FontTextView my_nick, my_phone, not_login;
    private FontTextView yu_e, my_balance, my_score;
    private int balance;
    private int scores;
    private CircleImageView my_head;
    private String usrerId;

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through to default and do nothing.
        switch (v.getId()) {
            // The two WeChat targets differ only in the first argument passed to
            // wechatShareLink10; both close the sheet after the share call, while the QQ cases
            // close it first.
            case R.id.friendsLayout: {
                String title = "聚喜优";
                String description = "聚喜优分享";
                String weburl = "http://share.example/article";
                wxshared.wechatShareLink10(1, null, title, description, weburl);
                dismissDialog();
                break;
            }
            case R.id.wxLayout: {
                String title = "聚喜优";
                String description = "聚喜优分享";
                String weburl = "http://share.example/article";
                wxshared.wechatShareLink10(0, null, title, description, weburl);
                dismissDialog();
                break;
            }

            case R.id.qqLayout: {
                dismissDialog();
                String imgUrl = "http://shop.example:80/image/indexconfig/logo.png";
                String title = "聚喜优";
                String description = "聚喜优分享";
                String weburl = "http://share.example/article";
                // A new QQShared is built from the current activity on each tap; the Qzone case
                // does the same but wraps the single logo URL in a list for shareToQzone.
                QQShared qqshare = new QQShared(getActivity());
                qqshare.shareTxtAndImg(title, description, weburl, imgUrl);
                break;
            }
            case R.id.qqzoneLayout: {
                dismissDialog();
                String imgUrl = "http://shop.example:80/image/indexconfig/logo.png";
                String title = "聚喜优";
                String description = "聚喜优分享";
                String weburl = "http://share.example/article";
                ArrayList<String> imgList = new ArrayList<String>();
                imgList.add(imgUrl);
                QQShared qqshare = new QQShared(getActivity());
                qqshare.shareToQzone(title, description, weburl, imgList);
                break;
            }
            case R.id.sharingCancel: {
                sharingDialog.dismiss();
                break;
            }

            // Each navigation row below checks login first and otherwise hands off to
            // MyUtil.IntentLogin instead of opening its screen.
            case R.id.my_setting_li: {
                if (MyUtil.isLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                } else {
                    MyUtil.IntentLogin(getActivity());
                }
                break;
            }

            case R.id.relayout_personInfo: {
                if (MyUtil.isLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), PersonInformationActivity.class);
                    // When the profile screen closes, onResume runs again and rereads the nick and
                    // avatar from PropertyConfig.
                    startActivityForResult(intent, 100);
                } else {
                    MyUtil.IntentLogin(getActivity());
                }
                break;
            }

            case R.id.my_total_order: {
                if (MyUtil.isLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), MyOderActivity2.class);
                    startActivity(intent);
                } else {
                    MyUtil.IntentLogin(getActivity());
                }
                break;
            }
            case R.id.my_address_li: {
                if (MyUtil.isLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), AddressManagerActivity.class);
                    startActivity(intent);
                } else {
                    MyUtil.IntentLogin(getActivity());
                }
                break;
            }
            case R.id.my_sharing_li:
                if (MyUtil.isLogin(getActivity())) {
                    // The share sheet is offered only to logged-in users.
                    sharingDialog.show();
                } else {
                    MyUtil.IntentLogin(getActivity());
                }
                break;

            default:
                break;
        }
    }

    private void dismissDialog() {
        // Skips the call when the dialog was never built or is already hidden.
        if ((sharingDialog != null) && sharingDialog.isShowing()) {
            sharingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when a receiver is held, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        if (null != myReceiver)
            getActivity().unregisterReceiver(myReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception from the refresh, such as a short phone number in isXianshi, is printed
        // and swallowed, and the balance text stays as it was.
        try {
            isXianshi();
            String balances = PropertyConfig.getInstance(getActivity()).getString("USER_BALANCE");
            my_balance.setText(balances);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from stored profile values and sets which fields show; text is written
     * whether or not the user is logged in, and only visibility follows ISLOGIN.
     */
    private void isXianshi() {
        boolean islogin = PropertyConfig.getInstance(getActivity()).getBoolean("ISLOGIN");
        String nick = PropertyConfig.getInstance(getActivity()).getString("USER_NICK_INFO");
        Log.i("MeTag",  "nick*********USER_NICK_INFO*********" + nick);
        String user_phone = PropertyConfig.getInstance(getActivity()).getString("USER_PHONE");
        // A null or empty nick leaves both the label and USER_NICK untouched. A nick equal to the
        // phone number is shown as the placeholder instead, and whatever is shown is saved as
        // USER_NICK, which myInfo reads.
        if (nick != null && !nick.isEmpty()) {
            if (nick.equals(user_phone)) {
                my_nick.setText("昵称");
                PropertyConfig.getInstance(getActivity()).save("USER_NICK", "昵称");
                Log.i("MeTag", "USER_NICK******************" + PropertyConfig.getInstance(getActivity()).getString("USER_NICK"));
            } else {
                my_nick.setText(nick);
                PropertyConfig.getInstance(getActivity()).save("USER_NICK", nick);
                Log.i("MeTag", "nick******************" + nick);
            }

        }
        // The first slice reduces to substring(0, 3), so 13812345678 becomes 138 + **** + 5678 =
        // 138****5678. A number shorter than seven characters makes substring(7) throw.
        if (user_phone != null && !user_phone.isEmpty()) {
            // mask the middle digits of the phone number
            String tel = user_phone.substring(0, user_phone.length() - user_phone.substring(3).length()) + "****" + user_phone.substring(7);
            my_phone.setText(tel);
        } else {
            my_phone.setText("未绑定手机");
        }
        // The stored avatar path is appended to the shop host. The cast to IBaseActivity means the
        // host activity must supply the loader config and the placeholder options, and ImageLoader
        // is initialised again on every call.
        String avatar = "http://shop.example:80" + PropertyConfig.getInstance(getActivity()).getString("USER_AVATER");
        Log.i("MeTag", "avatar******************" + avatar);
        ImageLoader.getInstance().init(((IBaseActivity) getActivity()).getImgConfig());
        ImageLoader.getInstance().displayImage(avatar, my_head, ((IBaseActivity) getActivity()).getDisplayImageOptions(R.drawable.avatar));
        // When logged out, the nick, phone, balance and its label are hidden and the not_login
        // prompt is shown; when logged in, each of these is reversed.
        if (!islogin) {
            not_login.setVisibility(View.VISIBLE);
            my_nick.setVisibility(View.GONE);
            my_phone.setVisibility(View.GONE);
            my_balance.setVisibility(View.GONE);
            yu_e.setVisibility(View.GONE);
        } else {
            not_login.setVisibility(View.GONE);
            my_nick.setVisibility(View.VISIBLE);
            my_phone.setVisibility(View.VISIBLE);
            my_balance.setVisibility(View.VISIBLE);
            yu_e.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A lighter refresh that reads the USER_NICK value isXianshi saved, rather than
     * USER_NICK_INFO, and reloads the avatar the same way.
     */
    private void myInfo() {
        String nick = PropertyConfig.getInstance(getActivity()).getString("USER_NICK");
        if (nick != null && !nick.isEmpty()) {
            my_nick.setText(nick);
        }
        String avatar = "http://shop.example:80" + PropertyConfig.getInstance(getActivity()).getString("USER_AVATER");
        ImageLoader.getInstance().init(((IBaseActivity) getActivity()).getImgConfig());
        ImageLoader.getInstance().displayImage(avatar, my_head, ((IBaseActivity) getActivity()).getDisplayImageOptions(R.drawable.avatar));
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_mine_new;
    }

    @Override
    public void initView(View v) {
        /*个人信息栏*/
        relayout_personInfo = v.findViewById(R.id.relayout_personInfo);
        my_nick = v.findViewById(R.id.my_name);
        my_phone = v.findViewById(R.id.my_phone);
        my_head = v.findViewById(R.id.my_head);
        not_login = v.findViewById(R.id.not_login);
        yu_e = v.findViewById(R.id.yu_e);
        my_balance = v.findViewById(R.id.my_balance);

        my_address_li = v.findViewById(R.id.my_address_li);

        my_sharing_li = v.findViewById(R.id.my_sharing_li);

        //设置
        my_setting_li = v.findViewById(R.id.my_setting_li);
        //我的订单
        my_total_order = v.findViewById(R.id.my_total_order);


        // Runs before the dialog and WeChat objects exist, so it may touch only the header views
        // bound above.
        isXianshi();
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_sharing_other, null);
        sharingCancel = view.findViewById(R.id.sharingCancel);
        friendsLayout = view.findViewById(R.id.friendsLayout);
        wxLayout = view.findViewById(R.id.wxLayout);
        qqLayout = view.findViewById(R.id.qqLayout);
        qqzoneLayout = view.findViewById(R.id.qqzoneLayout);
        sharingDialog = MyUtil.showDialog(getActivity(), view, R.style.transparentFrameWindowStyle, R.style.main_menu_animstyle, false);
        // The app id is registered before WXShared is built on wxApi, so share calls go through a
        // registered API.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID",
                false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxshared = new WXShared(getActivity(), wxApi);


    }

    @Override
    public void initData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void initEvent() {
        // Every listener points to this fragment's onClick. The last five views live in the dialog
        // layout, so this must run after initView has inflated it.
        relayout_personInfo.setOnClickListener(this);
        my_address_li.setOnClickListener(this);
        my_sharing_li.setOnClickListener(this);
        my_setting_li.setOnClickListener(this);
        my_total_order.setOnClickListener(this);
        sharingCancel.setOnClickListener(this);
        friendsLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qqzoneLayout.setOnClickListener(this);
    }

    @Override
    protected void updateUI(Message msg) {
        // No message type is handled; every message falls to default.
        switch (msg.what) {
            default:
                break;
        }
    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}

/*
 * Lets the user ask for a refund on one order line. They choose refund-only or return-and-refund,
 * pick a reason from a spinner, may write a description, and may attach one photo from the camera
 * or album; everything is then sent as one multipart upload. initView reads the order from the
 * launching intent and builds the spinner and the photo-choice dialog, and initEvent sends every
 * click to onClick. Camera and album results arrive in onActivityResult, which shows a preview and
 * sets the camera or albums flag that submitData later reads to choose the file to send. Server
 * replies become handler messages handled in updateUI, which on success broadcasts a refund-state
 * refresh and closes the screen.
 */
package com.velneria.juxiyou.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.velneria.android.framework.http.LPResponseCall;
import com.velneria.android.framework.http.LPUploadFileHttp;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.model.MyCookie;
import com.velneria.juxiyou.model.MyCookieKeyValues;
import com.velneria.juxiyou.model.MyOderObj2;
import com.velneria.juxiyou.util.Base64SharedPerfer;
import com.velneria.juxiyou.util.FileUtilNew;
import com.velneria.juxiyou.util.ImageUtilNew;
import com.velneria.juxiyou.util.IntentCenter;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.FontTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款。退货
 */
public class RefundActivity extends IBaseActivity implements View.OnClickListener {

    private ImageView back;
    private ImageView newwrite_first_img;
    private ImageView photograph;
    private ImageView iview;
    private LinearLayout newwrite_img_linear, ll_newwrite_first_img;
    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private ArrayList<File> files = new ArrayList<File>();
    private RelativeLayout newwrite_img_linearNew, rl_return_cash, rl_return_goods;
    private ImageView new_writer_detele, new_writer_detele_new, img_return_cash, img_return_goods;
    private FontTextView tv_photograph, tv_sreturn_money, tv_sreturn_goods, no_return_goods, return_money_goods;
    private RelativeLayout rela;
    private FontTextView submit_request;// 提交申请
    /**
     * Photo attached to the request. The delete button clears it, submitData rebuilds it from msrc
     * or mdst, and it is added under the part name photo only when non-null.
     */
    private File file;
    protected int sumPageCount;
    /**
     * Passed to submitData as filePos, where it appears only in a debug log line.
     */
    private int updateCount;
    /**
     * At most one is true once a type row is tapped, and each tap clears the other. submitData
     * refuses to send while both are false.
     */
    private boolean return_cash, return_goods;
    private EditText return_money_description, write_return_money;
    /**
     * 选择图片方式的对话框
     */
    private Dialog dialog;
    /**
     * 图片库
     */
    private FontTextView imageLibs;
    /**
     * 照相
     */
    private FontTextView cmera;
    /**
     * 取消
     */
    private FontTextView photoCancel;
    /**
     * Uri 地址
     */
    private Uri uri;
    /**
     * 大图的图片
     */
    private String theLarge;
    /**
     * 缩略图
     */
    private String theThumbnail;
    /**
     * 拍照保存的图片路径
     */
    private String mdst;
    /**
     * 相册选中的图片路径
     */
    private String msrc;
    /**
     * Which source the current preview came from. onActivityResult sets one flag and clears the
     * other, the delete button clears both, and submitData reads them to rebuild file.
     */
    private boolean albums = false;
    private boolean camera = false;

    /**
     * 需要传递的imgLibBitmaps
     */
    private ArrayList<Bitmap> imgLibBitmaps = new ArrayList<Bitmap>();

    private ArrayList<String> paths = new ArrayList<String>();
    /**
     * 图片的容量
     */
    private int capacity = 5;

    /**
     * Stays null unless BroadcastReserver runs; onDestroy unregisters it only when it is non-null.
     */
    private MyReceiver myReceiver;
    private IntentFilter intentFilter;

    private Spinner mySpinner;
    private ArrayAdapter<String> adapter;
    /**
     * Spinner labels. submitData maps each label back to a server reason code by exact string
     * match, so a label changed here must also be changed there, or the reason parameter is left
     * out.
     */
    private static final String[] refundReasons = {
            "无理由退款(退款退货)",
            "无理由退款(退款不退货)",
            "商品破损",
            "发错商品",
            "商品质量问题",
            "假冒品牌",
            "退货退款",
            "未收到货"
    };

    /**
     * Values sent as refundType. The return-goods row assigns the same text as a string literal
     * rather than through this constant.
     */
    public static final String REFUND_TYPE_RETURNGOODS = "REFUND_TYPE_RETURNGOODS";
    public static final String REFUND_TYPE_REFUND = "REFUND_TYPE_REFUND";

    /**
     * Codes submitData sends as the reason parameter; each trailing comment gives the spinner
     * label it is paired with.
     */
    public static final String NO_REASON_TO_REFUND = "NO_REASON_TO_REFUND";// ("无理由退款(退款退货)")
    public static final String NO_REASON_TO_MONEY = "NO_REASON_TO_MONEY";// ("无理由退款(退款不退货)"),
    public static final String GOODS_DAMAGED = "GOODS_DAMAGED";// ("商品破损"),
    public static final String WRONG_DELIVER_GOODS = "WRONG_DELIVER_GOODS";// ("发错商品"),
    public static final String QUALITY_PROBLEM = "QUALITY_PROBLEM";// ("商品质量问题"),
    public static final String COUNTERFEIT_BRAND = "COUNTERFEIT_BRAND";// ("假冒品牌"),
    public static final String UNRECEIVED_GOODS = "UNRECEIVED_GOODS";//("退货退款"),
    public static final String NO_RECEIVE_GOODS = "NO_RECEIVE_GOODS";//("未收到货");

    /**
     * Order line passed by the caller. Its id is sent as detailId, so submitData needs it to be
     * non-null.
     */
    private MyOderObj2.Orders oderObj;
    /**
     * Read from the launching intent under INTNET_REFUND_ID.
     */
    private String refund_id;
    /**
     * Set only by the two type rows and null until one is tapped; the return_cash/return_goods
     * check in submitData keeps it from being sent as null.
     */
    private String type;

    public static final String REFUND_STATE_APPLY = "A";//申请退款
    public static final String REFUND_STATE_SUCCESS = "Y";//退款成功
    public static final String REFUND_STATE_CLOSE = "C";//退款关闭


    @Override
    public int getContentView() {
        return R.layout.activity_refund;
    }

    @Override
    public void initView() {


        // The extra keys are matched exactly as spelled, so callers must use these same strings.
        oderObj = (MyOderObj2.Orders) getIntent().getSerializableExtra("INTNET_REFUND_OBJ");

        refund_id = getIntent().getStringExtra("INTNET_REFUND_ID");
        back = findViewById(R.id.back);
        submit_request = findViewById(R.id.submit_request);
        newwrite_first_img = findViewById(R.id.newwrite_first_img);
        new_writer_detele_new = findViewById(R.id.new_writer_detele_new);
        newwrite_img_linearNew = findViewById(R.id.newwrite_img_linear);
        photograph = findViewById(R.id.photograph);
        write_return_money = findViewById(R.id.write_return_money);
        return_money_description = findViewById(R.id.return_money_description);
        tv_photograph = findViewById(R.id.tv_photograph);
        tv_sreturn_money = findViewById(R.id.tv_sreturn_money);
        tv_sreturn_goods = findViewById(R.id.tv_sreturn_goods);
        no_return_goods = findViewById(R.id.no_return_goods);
        return_money_goods = findViewById(R.id.return_money_goods);
        img_return_cash = findViewById(R.id.img_return_cash);
        img_return_goods = findViewById(R.id.img_return_goods);
        rl_return_cash = findViewById(R.id.rl_return_cash);
        rl_return_goods = findViewById(R.id.rl_return_goods);
        mySpinner = findViewById(R.id.myspinner);

        // drop_list_ys styles the closed spinner, and the resource set next styles the open list.
        adapter = new ArrayAdapter<String>(this, R.layout.drop_list_ys, refundReasons);
        //设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将adapter添加到下拉列表
        mySpinner.setAdapter(adapter);

        // Inflated without a parent because it becomes the content of a separate dialog, so its
        // three options are looked up on this view, not on the activity layout.
        View view = getLayoutInflater().inflate(R.layout.dialog_photo_choose,
                null);
        imageLibs = view.findViewById(R.id.imageLibs);
        cmera = view.findViewById(R.id.cmera);
        photoCancel = view.findViewById(R.id.photoCancel);

        // Built once and reused: the plus button shows it, and each of its three options dismisses
        // it.
        dialog = MyUtil.showDialog(RefundActivity.this, view, R.style.transparentFrameWindowStyle, R.style.main_menu_animstyle, false);
    }


    /**
     * Creates and registers MyReceiver with a filter that gets no action here; if this ran,
     * onDestroy unregisters the receiver.
     */
    private void BroadcastReserver() {
        myReceiver = new MyReceiver();
        intentFilter = new IntentFilter();

        registerReceiver(myReceiver, intentFilter);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Every clickable view, including the three inside the chooser dialog, shares this activity as
     * listener, so onClick tells them apart by view id.
     */
    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        rl_return_cash.setOnClickListener(this);
        rl_return_goods.setOnClickListener(this);
        photograph.setOnClickListener(this);
        submit_request.setOnClickListener(this);
        imageLibs.setOnClickListener(this);
        cmera.setOnClickListener(this);
        photoCancel.setOnClickListener(this);
        new_writer_detele_new.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.rl_return_cash:
                // Refund without return: tick the cash row, colour its two labels green, and grey
                // out the goods row.
                type = REFUND_TYPE_REFUND;
                img_return_cash.setVisibility(View.VISIBLE);
                img_return_goods.setVisibility(View.INVISIBLE);

                tv_sreturn_money.setTextColor(Color.parseColor("#429045"));
                no_return_goods.setTextColor(Color.parseColor("#429045"));
                tv_sreturn_goods.setTextColor(Color.parseColor("#303030"));
                return_money_goods.setTextColor(Color.parseColor("#a7a7a7"));
                return_cash = true;
                return_goods = false;
                break;
            case R.id.rl_return_goods:
                // Return goods and refund; mirrors the cash branch with the colours swapped and
                // the flags reversed.
                type = "REFUND_TYPE_RETURNGOODS";
                img_return_cash.setVisibility(View.INVISIBLE);
                img_return_goods.setVisibility(View.VISIBLE);
                tv_sreturn_goods.setTextColor(Color.parseColor("#429045"));
                return_money_goods.setTextColor(Color.parseColor("#429045"));
                tv_sreturn_money.setTextColor(Color.parseColor("#303030"));
                no_return_goods.setTextColor(Color.parseColor("#a7a7a7"));
                return_goods = true;
                return_cash = false;
                break;

            case R.id.photograph:
                // 点击加号
                dialog.show();

                break;
            // Clearing both flags and file means submitData sends no photo part unless a new image
            // is picked.
            case R.id.new_writer_detele_new://删除图片
                tv_photograph.setVisibility(View.VISIBLE);
                newwrite_img_linearNew.setVisibility(View.GONE);
                camera = false;
                albums = false;
                file = null;
                break;
            case R.id.submit_request:// 提交
                // updateCount is passed only for logging; the request itself does not depend on
                // it.
                submitData(updateCount);
                break;
            case R.id.imageLibs:// 相册
                DialogDismiss();
                // Request code 888 is what onActivityResult uses to recognise an album pick.
                Intent intent = IntentCenter.getAlbumIntent();
                startActivityForResult(intent, 888);
                break;
            case R.id.cmera:// 照相
                DialogDismiss();
                // Target path for the camera, named img_<current millis>.jpg inside DIR_IMAGE. It
                // is stored in mdst so that onActivityResult and submitData read the same file.
                String path = FileUtilNew.DIR_IMAGE + "/img_"
                        + System.currentTimeMillis() + ".jpg";
                mdst = path;
                // This local uri is separate from the uri field and points the camera at mdst;
                // request code 666 marks the camera result.
                Uri uri = Uri.fromFile(new File(mdst));
                Intent intent1 = IntentCenter.getCameraIntent(uri);
                startActivityForResult(intent1, 666);

                break;
            case R.id.photoCancel:// 取消
                DialogDismiss();
                break;
            default:
                break;
        }

    }


    /**
     * 提交退款申请，附带已选的图片
     */
    protected void submitData(int filePos) {
        if (!return_cash && !return_goods) {
            MyUtil.Tosi(RefundActivity.this, "请选择退款类型~");
        } else {

            // The spinner is filled from refundReasons in initView, so a selected item is expected
            // here.
            String reason = mySpinner.getSelectedItem().toString().trim();
            String content = return_money_description.getText().toString().trim();
            // The session id saved in PropertyConfig travels as a form field in addition to the
            // cookies added below.
            String cookiesid = PropertyConfig.getInstance(this).getString("USER_SESSIONID");
            showProgressDialog();
            submit_request.setEnabled(false);
            //请求接口
            List<NameValuePair> nvs = new ArrayList<NameValuePair>();

            // Exact match against the label array. If a label has no branch here, the reason
            // parameter is simply left out of the request.
            if ("无理由退款(退款退货)".equals(reason)) {
                nvs.add(new BasicNameValuePair("reason", "NO_REASON_TO_REFUND"));
            } else if ("无理由退款(退款不退货)".equals(reason)) {
                nvs.add(new BasicNameValuePair("reason", "NO_REASON_TO_MONEY"));
            } else if ("商品破损".equals(reason)) {
                nvs.add(new BasicNameValuePair("reason", "GOODS_DAMAGED"));
            } else if ("发错商品".equals(reason)) {
                nvs.add(new BasicNameValuePair("reason", "WRONG_DELIVER_GOODS"));
            } else if ("商品质量问题".equals(reason)) {
                nvs.add(new BasicNameValuePair("reason", "QUALITY_PROBLEM"));
            } else if ("假冒品牌".equals(reason)) {
                nvs.add(new BasicNameValuePair("reason", "COUNTERFEIT_BRAND"));
            } else if ("退货退款".equals(reason)) {
                nvs.add(new BasicNameValuePair("reason", "UNRECEIVED_GOODS"));
            } else if ("未收到货".equals(reason)) {
                nvs.add(new BasicNameValuePair("reason", "NO_RECEIVE_GOODS"));
            }
            nvs.add(new BasicNameValuePair("detailId", oderObj.id));
            nvs.add(new BasicNameValuePair("refundType", type));
            nvs.add(new BasicNameValuePair("sessionId", cookiesid));
            // A blank description is left out rather than sent as an empty value.
            if (!"".equals(content)) {
                nvs.add(new BasicNameValuePair("description", content));
            }

            Map<String, File> mapFiles = new HashMap<String, File>();
            // If both flags were set, the camera check runs last and its file wins.
            // onActivityResult keeps the flags exclusive in any case.
            if (albums) {
                file = new File(msrc);
            }
            if (camera) {
                file = new File(mdst);
            }

            // Without a photo, the map stays empty and the request still goes out. The progress
            // dialog is closed here, and the callback's onStart shows it again when it is invoked.
            if (file != null) {
                mapFiles.put("photo", file);
                Log.d("juxiyou", "imgFile__" + filePos + "：" + mapFiles.size());
            } else {
                closeProgressDialog();
            }
            LPUploadFileHttp mLPUploadFileHttp = new LPUploadFileHttp();

            // Casts the upload helper's client to AbstractHttpClient to reach its cookie store,
            // which receives the saved cookies before the post.
            addCookie(((AbstractHttpClient) mLPUploadFileHttp.getHttpClient()).getCookieStore());
            // Each callback outcome becomes a handler message, so the UI changes happen in
            // updateUI.
            mLPUploadFileHttp.fileUpload("http://www.shop.example:80/phone/refundInfo/addRefundInfo", null, nvs, mapFiles, new LPResponseCall() {
                private JSONObject mJSONObject;
                private String msgContent;

                @Override
                public void onStart() {
                    super.onStart();
                    showProgressDialog();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        mJSONObject = new JSONObject(t.toString());
                        // level codes: A means success, E means failure with a server message, D
                        // means the session expired, and anything else gets the generic failure
                        // string.
                        String level = mJSONObject.optString("level");
                        msgContent = mJSONObject.optString("msgContent");
                        if (level.equals("A")) {//成功
                            handler.sendEmptyMessage(1);
                        } else if (level.equals("E")) {//失败
                            sendMsg(-1, msgContent);
                        } else if (level.equals("D")) {

                            // Expired session: show the server message, open LoginActivity asking
                            // it to refresh the session, then blank the stored session id and
                            // login flag so later requests start signed out.
                            sendMsg(-1, msgContent);
                            //session id失效
                            Intent sessionIntent = new Intent(RefundActivity.this, LoginActivity.class);
                            sessionIntent.putExtra("REFRESH_SESSION_ID", "refresh_session_id");
                            startActivity(sessionIntent);

                            PropertyConfig.getInstance(RefundActivity.this).save("USER_SESSIONID", "");
                            PropertyConfig.getInstance(RefundActivity.this).save("ISLOGIN", false);
                        } else {
                            sendMsg(-1, getResources().getString(R.string.goyeah_request_failture));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // msgContent may still be null if parsing failed before it was read, and
                        // updateUI skips the toast for null or empty text.
                        sendMsg(-1, msgContent);
                    }

                }

                @Override
                public void onFailure(String t, int errorNo) {
                    super.onFailure(t, errorNo);
                    // Sent with no text, so updateUI only closes the progress dialog on this path.
                    handler.sendEmptyMessage(-1);
                }
            });
        }

    }

    /**
     * Wraps text in a handler message. what -1 is the failure branch in updateUI; nothing is sent
     * if handler is null.
     */
    private void sendMsg(int what, String obj) {
        Message msg = new Message();
        msg.obj = obj;
        msg.what = what;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }


    @Override
    protected void updateUI(Message msg) {
        switch (msg.what) {
            case -1:
                String msgInfo = (String) msg.obj;
                if (msgInfo != null && !msgInfo.isEmpty()) {
                    MyUtil.Tosi(RefundActivity.this, msgInfo);
                }
                closeProgressDialog();
                break;
            case 1:
                // 成功
                submit_request.setEnabled(true);
                closeProgressDialog();

                //刷新 state
                Intent refundstateIntent = new Intent("REFRESH_REFUND_STATE");
                sendBroadcast(refundstateIntent);
                finish();
                break;
        }
        closeProgressDialog();
    }

    @Override
    public void failureToast(Object object) {
        super.failureToast(object);
        submit_request.setEnabled(true);
    }

    /**
     * 关闭Dialog
     */
    private void DialogDismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 666:
                    // The preview is decoded by ImageUtilNew.getSmallBitmap with 100 as its second
                    // argument. If it returns null, the flags stay as they were and this photo is
                    // not attached.
                    int radius = 100;
                    Bitmap bm1 = ImageUtilNew.getSmallBitmap(mdst, radius);
                    if (bm1 != null) {
                        newwrite_first_img.setImageBitmap(bm1);
                        tv_photograph.setVisibility(View.GONE);
                        newwrite_img_linearNew.setVisibility(View.VISIBLE);
                        camera = true;
                        albums = false;
                    }
                    break;
                case 888:

                    // The album returns a content Uri. getAlbumPath turns it into a file path kept
                    // in msrc, which submitData reads because albums is set.
                    uri = data.getData();
                    // mdst gets a fresh name here too, but camera is cleared on success, so
                    // submitData uses msrc for the upload.
                    mdst = FileUtilNew.DIR_IMAGE + "/img_"
                            + System.currentTimeMillis() + ".jpg";
                    int radi = 100;
                    msrc = ImageUtilNew.getAlbumPath(RefundActivity.this, uri);
                    Bitmap bm = ImageUtilNew.getSmallBitmap(msrc, radi);
                    if (bm != null) {
                        newwrite_first_img.setImageBitmap(bm);
                        tv_photograph.setVisibility(View.GONE);
                        newwrite_img_linearNew.setVisibility(View.VISIBLE);
                        albums = true;
                        camera = false;
                    }
                    break;


            }
        }
    }

    /**
     * 添加cookie
     */
    private void addCookie(CookieStore mCookieStore) {
        Base64SharedPerfer mBase64SharedPerfer = new Base64SharedPerfer(RefundActivity.this);
        MyCookieKeyValues cookies = mBase64SharedPerfer.readOauth();
        List<Cookie> cooikeList = new ArrayList<Cookie>();
        if (cookies != null) {
            if (cookies.getCk() != null && cookies.getCk().size() > 0) {
                for (int i = 0; i < cookies.getCk().size(); i++) {
                    Cookie c = new BasicClientCookie(cookies.getCk().get(i).getName(), cookies.getCk().get(i).getValue());
                    MyCookie cc = new MyCookie();
                    cc.setName(cookies.getCk().get(i).getName());
                    cc.setValue(cookies.getCk().get(i).getValue());
                    cc.setDomain(cookies.getCk().get(i).getDomain());
                    cc.setPath(cookies.getCk().get(i).getPath());
                    mCookieStore.addCookie(cc);

                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }

    /**
     * Receiver created by BroadcastReserver. onReceive compares the action with
     * REFRESH_SESSION_PAGE and does nothing with the result.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            "REFRESH_SESSION_PAGE".equals(intent.getAction());
        }
    }
}

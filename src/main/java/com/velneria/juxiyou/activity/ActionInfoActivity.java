/*
 * Shows a promotion screen for the HomeNewList passed under "INTNET_NEWS_OBJ", whose id and image
 * path drive the rest of the screen. initData posts that id as bananaId. A level "A" reply refills
 * the product list and sends code 3, and updateUI then loads the banner image, refreshes the grid
 * adapter and reveals the content. Other levels and errors send -1, which shows a toast; "D" also
 * clears the stored session and opens the login screen. Tapping a grid item passes that item to
 * ProductDetailsActivity under the same extra key.
 */
package com.velneria.juxiyou.activity;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.adapter.ActionProductAdapter;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.http.MyAfinalHttp;
import com.velneria.juxiyou.model.HomeNewList;
import com.velneria.juxiyou.util.AppLog;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.util.ScreenUtils;
import com.velneria.juxiyou.util.ViewHightandWight;
import com.velneria.juxiyou.weight.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动界面
 */
public class ActionInfoActivity extends IBaseActivity implements View.OnClickListener {

    private ImageView back;
    private ScrollView first_scrollview;
    private NoScrollGridView nsgv_shopProduct;
    private ActionProductAdapter adapter;
    /**
     * The adapter is built on this list and the click handler indexes into it, so the list is
     * cleared and refilled in place rather than reassigned.
     */
    private ArrayList<HomeNewList> grideviewlist = new ArrayList<HomeNewList>();
    private HomeNewList mProductObj;
    private MyAfinalHttp mFinalHttp;
    private View HeadView;
    private ImageView iv_shopLoge;
    private ImageView headview_img;

    private String imgPath;

    @Override
    public int getContentView() {
        return R.layout.activity_action_info;
    }

    @Override
    public void initView() {
        // The loader is set up here, before updateUI calls displayImage.
        ImageLoader.getInstance().init(getImgConfig());
        // The activity requires this extra: its image path is read at once, and its id is read
        // again in firstNewHttp.
        mProductObj = (HomeNewList) getIntent().getSerializableExtra("INTNET_NEWS_OBJ"); // 接受转换类
        imgPath = mProductObj.getImgPath();

        back = findViewById(R.id.back);
        iv_shopLoge = findViewById(R.id.iv_shopLoge);
        // Runs after iv_shopLoge is found, because it sizes that view.
        getViewHight();
        first_scrollview = findViewById(R.id.first_scrollview);
        nsgv_shopProduct = findViewById(R.id.nsgv_shopProduct);
        nsgv_shopProduct.setFocusable(false);
        adapter = new ActionProductAdapter(grideviewlist, ActionInfoActivity.this);
        nsgv_shopProduct.setAdapter(adapter);
    }

    private void HeadViewAD() {
        HeadView = LayoutInflater.from(this).inflate(R.layout.headview_ad, null);
        headview_img = HeadView.findViewById(R.id.headview_img);
    }

    @Override
    public void initData() {
        mFinalHttp = new MyAfinalHttp(this);
        firstNewHttp();
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this); // 返回事件
        nsgv_shopProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 is the tapped position, which matches the list order the adapter shows.
                HomeNewList homeNewList = grideviewlist.get(arg2);
                // Send the value to ProductDetailsActivity
                Intent intent = new Intent(ActionInfoActivity.this, ProductDetailsActivity.class);
                intent.putExtra("INTNET_NEWS_OBJ", homeNewList);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {
        switch (msg.what) {
            case -1:
                closeProgressDialog();
                String str = (String) msg.obj;
                // onFailure and the "E" branch send no text, so a null obj falls back to the
                // generic failure string.
                if (str != null) {
                    MyUtil.Tosi(ActionInfoActivity.this, str);
                } else {
                    MyUtil.Tosi(ActionInfoActivity.this, getResources().getString(R.string.goyeah_request_failture));
                }
                break;

            case 3:
                // The banner URL is the host plus the stored image path; first_ads is passed for
                // the display options.
                ImageLoader.getInstance().displayImage("http://www.shop.example:80" + imgPath, iv_shopLoge, getDisplayImageOptions(R.drawable.first_ads));
                adapter.notifyDataSetChanged();
                // The banner and scroll area become visible only after data has arrived.
                iv_shopLoge.setVisibility(View.VISIBLE);
                first_scrollview.setVisibility(View.VISIBLE);
                closeProgressDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 动态设置高度
     */
    private void getViewHight() {
        // 动态设置ImageView高度
        ViewHightandWight vhw = new ViewHightandWight();
        int width = ScreenUtils.getScreenResolution(ActionInfoActivity.this).getWidth();
        // Keeps an 8:3 banner; for example, a width of 1080 gives 1080 * 3 / 8 = 405 pixels, using
        // integer division.
        int heigh = width * 3 / 8;
        vhw.getScreen(heigh, iv_shopLoge);

    }

    private void firstNewHttp() {
        AjaxParams Newparams = new AjaxParams();
        // The promotion's id selects which products the server returns.
        Newparams.put("bananaId", mProductObj.getId()); // 字段名，传入对应的值
        AppLog.D("appdev特卖********Newparams" + Newparams);
        mFinalHttp.post("http://www.shop.example:80/phone/commodity/findCommoditysByBanana", Newparams, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                AppLog.D("appdev特卖**********成功" + t.toString());
                try {
                    JSONObject mJSONObject = new JSONObject(t.toString());
                    String level = mJSONObject.optString("level");
                    String msgContent = mJSONObject.optString("msgContent");

                    if (level.equals("A")) {
                        JSONArray advertList = mJSONObject.optJSONArray("dataList");
                        // Only a successful reply clears the list, so the other outcomes leave the
                        // previous items in the grid.
                        grideviewlist.clear();
                        // A missing dataList leaves the list empty but still sends code 3, so the
                        // screen shows with an empty grid.
                        if (null != advertList && !advertList.equals("null") && !advertList.equals("")) {
                            for (int i = 0; i < advertList.length(); i++) {
                                JSONObject json = advertList.getJSONObject(i);
                                String imgpath = json.optString("imgPath");
                                String id = json.optString("id");
                                // optDouble gives NaN when salePrice is absent.
                                double salePrice = json.optDouble("salePrice");
                                String title = json.optString("title");
                                // Only the id, title, image path and sale price are filled in; the
                                // other constructor arguments get empty strings or zeros.
                                grideviewlist.add(new HomeNewList(id, "", title, imgpath, "", "", "", salePrice, 0, 0, "", ""));
                            }
                        }
                        handler.sendEmptyMessage(3);

                    } else if (level.equals("E")) {
                        // Unlike "D", this branch sends no msgContent, so the generic failure text
                        // is shown.
                        handler.sendEmptyMessage(-1);
                    } else if (level.equals("D")) {
                        sendMsg(-1, msgContent);
                        // The login screen is opened without extras, and the stored session id and
                        // login flag are then reset.
                        startActivity(new Intent(ActionInfoActivity.this, LoginActivity.class));
                        PropertyConfig.getInstance(ActionInfoActivity.this).save("USER_SESSIONID", "");
                        PropertyConfig.getInstance(ActionInfoActivity.this).save("ISLOGIN", false);
                    } else {
                        sendMsg(-1, getResources().getString(R.string.goyeah_request_failture));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-1);
                }
            }
        });
    }

    /**
     * Puts the text in obj, where updateUI's -1 case reads it; nothing is sent if handler is null.
     */
    private void sendMsg(int what, String message) {
        Message msg = new Message();
        msg.obj = message;
        msg.what = what;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}

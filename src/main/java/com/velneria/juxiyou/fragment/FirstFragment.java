/*
 * Builds the shop home screen: a banner carousel, three "hot" product slots and a grid of new
 * products, all filled from two POST requests. Each request callback parses the JSON reply into
 * one of three lists and then posts a message code to handler, and updateUI acts on the code: 1
 * builds the carousel, 2 loads the hot-slot images, 3 refreshes the grid, -1 shows an error toast
 * and 100 moves the carousel one page. A pull-down refresh reruns both requests and sets
 * isRefresh, so the old carousel is torn down before the new one is built. onStop and onResume
 * stop and restart the carousel timer, and clicks on the hot slots use the list indices that
 * hotImage records.
 */
package com.velneria.juxiyou.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.activity.LoginActivity;
import com.velneria.juxiyou.activity.ProductDetailsActivity;
import com.velneria.juxiyou.activity.SearchActivity;
import com.velneria.juxiyou.adapter.ADPagerAdapter;
import com.velneria.juxiyou.adapter.MyFirstGridAdapter;
import com.velneria.juxiyou.app.IBaseFragment;
import com.velneria.juxiyou.http.MyAfinalHttp;
import com.velneria.juxiyou.model.FirstNewObj;
import com.velneria.juxiyou.model.HomeHotList;
import com.velneria.juxiyou.model.HomeNewList;
import com.velneria.juxiyou.util.ADUtilMove;
import com.velneria.juxiyou.util.AppLog;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.util.ScreenUtils;
import com.velneria.juxiyou.util.ViewHightandWight;
import com.velneria.juxiyou.weight.view.FontTextView;
import com.velneria.juxiyou.weight.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstFragment extends IBaseFragment implements View.OnClickListener {

    private HomeNewList homelsit;
    /**
     * Scratch values written on each pass of the hotImage loop; after the loop they hold the index
     * and type of the last hot entry.
     */
    private int curImgTop;//当前图片位置信息
    private String typeTop;//当前图片类型为top1还是top2
    private RelativeLayout ll_hot1, ll_hot2, ll_hot3;
    //加载首页广告位轮播的listbean
    private ArrayList<HomeNewList> listData = new ArrayList<HomeNewList>();
    //加载热销楼商品的listbean
    private ArrayList<HomeNewList> hotlistData = new ArrayList<HomeNewList>();
    //加载最新上线商在gridview中的bean
    private ArrayList<HomeNewList> grideviewlist = new ArrayList<HomeNewList>();

    /**
     * Replaced with a new instance each time code 1 reaches getDate.
     */
    private ADPagerAdapter pageAdapter;//广告位adapter
    /**
     * Stays null until the first banner response is handled, which is why onStop, onResume and
     * clearDate all check it.
     */
    private ADUtilMove mADUtilMove;
    private LinearLayout linerLayout_new;
    private LinearLayout linerLayout_hot;

    private FontTextView first_text;//搜索框
    private FontTextView hot_tv1, hot_tv2, hot_tv3;
    private ImageView first_hot_img1, first_hot_img2, first_hot_img3;//热销楼图片

    private LinearLayout linerlayout_movie_point;//轮播小圆点
    /**
     * Set to 3/8 of the screen width in getViewHight; for example, 720 px gives 270.
     */
    private int viewpagerHeight;
    private ViewPager ADviewpager;//广告位

    //加载最新上线商品的gridview
    private MyGridView gridview;
    private PullToRefreshScrollView mPullToRefreshListView;//下拉刷新的scrollview

    private ScrollView scrollView;
    private FirstNewObj newfirstObj;
    private List<HomeNewList> newList;
    private ViewHightandWight vhw;
    private View line4;

    /**
     * Half of the screen width, used for the first hot image and the divider height; for example,
     * 720 px gives 360 and heigth2 gives 180. Integer division truncates, so 721 px also gives
     * 360.
     */
    private int heigth;
    private int heigth2;
    private MyItemLisenter mMyItemLisenter;

    private int currentPage = 1;
    /**
     * Stays false through the first onResume, so the carousel timer is only restarted on later
     * resumes. On the first load, getDate starts it.
     */
    private boolean isFirst = false;

    private Intent intent;
    private MyFirstGridAdapter myGridAdapter;//首页gridview适配器

    private MyAfinalHttp mFinalHttp;

    private AjaxParams params;

    /**
     * Set by a pull-down refresh and read by message code 1. clearDate resets it, so only the next
     * banner load tears down the old carousel.
     */
    private boolean isRefresh = false;

    private String productId1;//热销楼第一个logo
    private String productId2;//热销楼第二个logo
    private String productId3;//热销楼第三个logo

    /**
     * Index into hotlistData for each slot. A value of -1 means this response had no entry for the
     * slot, and onClick then ignores taps on it.
     */
    private int hotIndex1 = -1;//位置 1
    private int hotIndex2 = -1;//位置 2
    private int hotIndex3 = -1;//位置 3

    /**
     * Layout inflated by the base fragment for this screen.
     */
    @Override public int getContentView() {
        return R.layout.fragment_first_headview_ad2;
    }

    /**
     * Finds every view first, because getViewHight sizes the hot images and the pager and needs
     * them non-null. The grid adapter is built around grideviewlist, which firstNewHttp later
     * clears and refills in place before code 3 notifies the adapter.
     */
    @Override public void initView(View contentView) {
        mPullToRefreshListView = contentView.findViewById(R.id.first_scrollview);
        scrollView = mPullToRefreshListView.getRefreshableView();
        // PULL_FROM_START enables only the pull-down gesture of the pull-to-refresh library.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        linerLayout_hot = contentView.findViewById(R.id.linerLayout_hot);

        ll_hot2 = contentView.findViewById(R.id.ll_hot2);
        ll_hot3 = contentView.findViewById(R.id.ll_hot3);
        ll_hot1 = contentView.findViewById(R.id.ll_hot1);

        first_text = contentView.findViewById(R.id.first_text);

        linerLayout_new = contentView.findViewById(R.id.linerLayout_new);

        //三张热销楼的热销文字
        hot_tv1 = contentView.findViewById(R.id.hot_tv1);
        hot_tv2 = contentView.findViewById(R.id.hot_tv2);
        hot_tv3 = contentView.findViewById(R.id.hot_tv3);

        first_hot_img1 = contentView.findViewById(R.id.first_hot_img1);
        first_hot_img2 = contentView.findViewById(R.id.first_hot_img2);
        first_hot_img3 = contentView.findViewById(R.id.first_hot_img3);
        line4 = contentView.findViewById(R.id.line4);

        //轮播图片
        ADviewpager = contentView.findViewById(R.id.adv_viewpager);

        //轮播小圆点
        linerlayout_movie_point = contentView.findViewById(R.id.linerlayout_movie_point);

        mMyItemLisenter = new MyItemLisenter();

        // ImageLoader is initialised here before hotImage calls displayImage on it.
        ImageLoader.getInstance().init(getImgConfig());

        gridview = contentView.findViewById(R.id.product_gridview);

        getViewHight();
        myGridAdapter = new MyFirstGridAdapter(getActivity(), grideviewlist);
        gridview.setAdapter(myGridAdapter);
    }

    /**
     * Derives all slot heights from the screen width so the layout scales across devices, then
     * hands each height and its view to vhw.getScreen.
     */
    @SuppressWarnings("deprecation") private void getViewHight() {
        vhw = new ViewHightandWight();
        int width = ScreenUtils.getScreenResolution(getActivity()).getWidth();
        ScreenUtils.getScreenResolution(getActivity()).getHeight();

        heigth = width * 1 / 2;
        heigth2 = width * 1 / 4;

        viewpagerHeight = width * 3 / 8;

        //设置热销楼三张图的高度
        vhw.getScreen(heigth, first_hot_img1);
        vhw.getScreen(heigth2, first_hot_img2);
        vhw.getScreen(heigth2, first_hot_img3);

        //设置首页轮播的高度
        vhw.getScreen(viewpagerHeight, ADviewpager);
    }

    //首页轮播条目
    private void getDate() {
        // The adapter and ADUtilMove both receive listData and the same handler, so they work on
        // the banner entries parsed by firstIndexHttp.
        pageAdapter = new ADPagerAdapter(getActivity(), listData, handler);

        mADUtilMove = new ADUtilMove(listData, linerlayout_movie_point, getActivity(), handler, ADviewpager);

        // The adapter is attached before the indicator dots are added and the timer starts, so the
        // timer always drives a populated pager.
        ADviewpager.setAdapter(pageAdapter);
        ADviewpager.setOnPageChangeListener(new MyPageChangeListener());
        mADUtilMove.addViewpgPoint();
        mADUtilMove.viewpagerTouch();
        mADUtilMove.initTimer();
    }

    /**
     * Stops the carousel auto-advance while the fragment is not visible. The null check covers a
     * stop before any banner has loaded.
     */
    @Override public void onStop() {
        super.onStop();
        if (mADUtilMove != null) {
            mADUtilMove.stop();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // On later resumes this restarts the timer that onStop stopped.
        if (mADUtilMove != null && isFirst) {
            mADUtilMove.initTimer();
        }
        isFirst = true;
    }

    /**
     * 监听轮播切换
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Keeps its previous value when listData is empty, so changeColorVpgPoint then receives
         * the last known dot.
         */
        private int index;

        @Override public void onPageScrollStateChanged(int arg0) {
        }

        @Override public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Maps the selected page to a dot by taking it modulo the number of banners; with 3
         * banners, page 7 selects dot 1.
         */
        @Override public void onPageSelected(int arg0) {
            if (listData.size() > 0) {
                index = arg0 % listData.size();
            }
            mADUtilMove.changeColorVpgPoint(index);
        }
    }

    /**
     * Creates the HTTP client and then fires both requests without waiting. Their callbacks finish
     * in any order and each one posts its own codes, so the banner, hot and grid sections update
     * independently.
     */
    @Override public void initData() {

        Log.i("dev_one", "看看我执行了几次啊 啊啊啊  firstframgemnt");

        mFinalHttp = new MyAfinalHttp(getActivity());
        params = new AjaxParams();

        firstIndexHttp();
        firstNewHttp();
    }

    //请求首页新品的数据
    private void firstNewHttp() {
        // The reply carries a level field: A means success, with indexNewList for the grid and
        // indexSaleWarpList for the hot slots; E is a generic failure; D ends the session; any
        // other value, including a missing field read as an empty string, shows the default
        // failure text.
        mFinalHttp.post("http://www.shop.example:80/phone/commodity/findIndexCommoditys", new AjaxCallBack<Object>() {
            @Override public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                handler.sendEmptyMessage(-1);
            }

            @Override public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.i("dev_two", "新品上线*********" + t.toString());

                try {
                    JSONObject mJSONObject = new JSONObject(t.toString());
                    String level = mJSONObject.optString("level");

                    String msgContent = mJSONObject.optString("msgContent");

                    if (level.equals("A")) {

                        JSONArray indexNewList = mJSONObject.optJSONArray("indexNewList");

                        // The list is cleared before parsing, so a refresh replaces the grid items
                        // instead of appending to them.
                        grideviewlist.clear();

                        if (indexNewList != null && !indexNewList.equals("null") && !indexNewList.equals("")) {
                            for (int i = 0; i < indexNewList.length(); i++) {

                                JSONObject json = indexNewList.getJSONObject(i);
                                String imgpath = json.optString("imagePath");
                                String id = json.optString("commodityId");

                                // Only the commodity id and image path are filled; every other
                                // field is an empty string or zero.
                                grideviewlist.add(new HomeNewList(id, "", "", imgpath, "", "", "", 0.0, 0, 0, "", ""));
                            }
                        }
                        // Code 3 is sent before the hot list is parsed, so the grid redraws even
                        // when indexNewList is absent and the list is now empty.
                        handler.sendEmptyMessage(3);

                        JSONArray indexSaleWarpList = mJSONObject.optJSONArray("indexSaleWarpList");//热销
                        // Cleared before refilling, so hotImage and onClick see only this
                        // response's entries.
                        hotlistData.clear();

                        if (indexSaleWarpList != null && !indexSaleWarpList.equals("null") && !indexSaleWarpList.equals("")) {
                            for (int j = 0; j < indexSaleWarpList.length(); j++) {

                                JSONObject json = indexSaleWarpList.getJSONObject(j);
                                String hotimgpath = json.optString("imagePath");
                                String id = json.optString("commodityId");
                                // indexConfigCode is kept with each entry; hotImage matches
                                // getType() against top01, top02 and top03 to choose a slot.
                                String indexConfigCode = json.optString("indexConfigCode");

                                hotlistData.add(new HomeNewList(id, "", "", hotimgpath, "", "", "", 0.0, 0, 0, "", indexConfigCode));
                            }
                        }
                        // Code 2 makes updateUI place the hot images.
                        handler.sendEmptyMessage(2);

                    } else if (level.equals("E")) {
                        // Sent without text, so case -1 falls back to the default failure string.
                        handler.sendEmptyMessage(-1);
                    } else if (level.equals("D")) {
                        // The server message is shown, the login screen opens, and the saved
                        // session id and login flag are cleared in PropertyConfig.
                        sendMsg(-1, msgContent);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        PropertyConfig.getInstance(getActivity()).save("USER_SESSIONID", "");
                        PropertyConfig.getInstance(getActivity()).save("ISLOGIN", false);
                    } else {
                        sendMsg(-1, getResources().getString(R.string.goyeah_request_failture));
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or an array element that is not an object, ends up here and
                    // shows the default failure toast.
                    e.printStackTrace();
                    handler.sendEmptyMessage(-1);
                }
            }
        });
    }

    /**
     * The text travels in obj, which case -1 of updateUI reads to choose the toast message.
     */
    private void sendMsg(int what, String message) {
        Message msg = new Message();
        msg.obj = message;
        msg.what = what;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    //请求首页广告位的数据
    private void firstIndexHttp() {
        // Sent with null params; on success each advertList item becomes one carousel entry.
        mFinalHttp.post("http://www.shop.example:80/phone/spread/findSpreads", null, new AjaxCallBack<Object>() {
            @Override public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                handler.sendEmptyMessage(-1);
            }

            @Override public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.i("dev_two", "广告位**********" + t.toString());
                try {
                    JSONObject mJSONObject = new JSONObject(t.toString());
                    String level = mJSONObject.optString("level");

                    String msgContent = mJSONObject.optString("msgContent");

                    if (level.equals("A")) {

                        JSONArray advertList = mJSONObject.optJSONArray("advertList");

                        // Cleared first, so a refresh does not append duplicate banners.
                        listData.clear();

                        if (advertList != null && !advertList.equals("null") && !advertList.equals("")) {
                            for (int i = 0; i < advertList.length(); i++) {

                                JSONObject json = advertList.getJSONObject(i);
                                String imgpath = json.optString("imgUrl");
                                String spreadUrl = json.optString("bananaUrl");
                                String name = json.optString("bananaName");
                                String id = json.optString("id");
                                String navType = json.optString("navType");

                                // The entry stores the banner id, name, image URL, target URL and
                                // nav type for ADPagerAdapter and ADUtilMove to use.
                                listData.add(new HomeNewList(id, "", name, imgpath, "", "", "", 0.0, 0, 0, spreadUrl, navType));
                            }
                        }

                        // Code 1 builds the carousel, and after a pull-down refresh it first
                        // clears the old one.
                        handler.sendEmptyMessage(1);

                    } else if (level.equals("E")) {
                        handler.sendEmptyMessage(-1);
                    } else if (level.equals("D")) {
                        sendMsg(-1, msgContent);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        PropertyConfig.getInstance(getActivity()).save("USER_SESSIONID", "");
                        PropertyConfig.getInstance(getActivity()).save("ISLOGIN", false);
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

    @Override public void initEvent() {
        // Each hot slot's container and its image share a case in onClick, so a tap on either
        // opens the same product.
        ll_hot1.setOnClickListener(this);
        ll_hot2.setOnClickListener(this);
        ll_hot3.setOnClickListener(this);
        first_hot_img1.setOnClickListener(this);
        first_hot_img2.setOnClickListener(this);
        first_hot_img3.setOnClickListener(this);
        first_text.setOnClickListener(this);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                // The tapped position indexes grideviewlist, the same list the grid adapter shows.
                intent.putExtra("INTNET_NEWS_OBJ", grideviewlist.get(position));
                startActivity(intent);
            }
        });

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override public void onPullDownToRefresh(final PullToRefreshBase<ScrollView> refreshView) {

                // After a one-second delay both requests run again; isRefresh makes the next code
                // 1 tear down the existing carousel before getDate rebuilds it.
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        currentPage = 1;
                        isRefresh = true;
                        firstIndexHttp();
                        firstNewHttp();
                    }
                }, 1000);
            }

            @Override public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView) {

                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                    }
                }, 1000);
            }
        });
    }

    /**
     * Dispatches the message codes sent by the request callbacks. Every data or error case ends
     * the refresh animation and closes the progress dialog; code 100 only moves the pager.
     */
    @Override protected void updateUI(Message msg) {
        switch (msg.what) {
            case -1:
                closeProgressDialog();
                mPullToRefreshListView.onRefreshComplete();

                // Null for sendEmptyMessage(-1), in which case the default failure string is shown
                // instead.
                String str = (String) msg.obj;

                if (str != null) {
                    MyUtil.Tosi(getActivity(), str);
                } else {
                    MyUtil.Tosi(getActivity(), getResources().getString(R.string.goyeah_request_failture));
                }

                break;
            case 1:
                if (isRefresh) {
                    // clearDate must run before getDate, so the old timer is stopped and the
                    // adapter detached before new ones are created.
                    clearDate();
                }
                getDate();
                mPullToRefreshListView.onRefreshComplete();
                closeProgressDialog();
                break;

            case 2:

                hotImage();
                mPullToRefreshListView.onRefreshComplete();
                closeProgressDialog();
                break;

            case 3:
                newfirstObj = (FirstNewObj) msg.obj;

                if (newfirstObj != null) {
                    newList = newfirstObj.getNewList();

                    AppLog.D("dev_two" + newList.get(1).getImgPath());
                }

                // The adapter re-reads grideviewlist, which firstNewHttp has just refilled.
                myGridAdapter.notifyDataSetChanged();
                mPullToRefreshListView.onRefreshComplete();
                closeProgressDialog();
                break;
            case 100:
                // Advances the carousel by one page. This class never sends code 100; handler is
                // passed to ADPagerAdapter and ADUtilMove.
                ADviewpager.setCurrentItem(ADviewpager.getCurrentItem() + 1);
                break;

        }
    }

    //根据实体类的type将图片加载到对应的热销楼位置，并记录其在列表中的位置供点击跳转
    private void hotImage() {
        // Each image is reset to the placeholder background before the new images are loaded.
        first_hot_img1.setBackgroundResource(R.drawable.first_tuijian_right);
        first_hot_img2.setBackgroundResource(R.drawable.first_tuijian_right);
        first_hot_img3.setBackgroundResource(R.drawable.first_tuijian_right);
        hotIndex1 = hotIndex2 = hotIndex3 = -1;//这次没有的位置不能再点开

        // Each entry goes to the slot named by its type, and a later entry with the same type
        // overwrites an earlier one. For example, types [top02, top01, top02] give hotIndex1 = 1,
        // hotIndex2 = 2 and hotIndex3 = -1, so slot 3 keeps only its placeholder.
        for (int i = 0; i < hotlistData.size(); i++) {
            typeTop = hotlistData.get(i).getType();
            curImgTop = i;

            if ("top01".equals(typeTop)) {

                // The image URL is the server origin followed by the entry's relative imagePath.
                ImageLoader.getInstance()
                        .displayImage("http://www.shop.example:80" + hotlistData.get(curImgTop).getImgPath(), first_hot_img1,
                                getDisplayImageOptions(R.drawable.first_ads));
                hotIndex1 = curImgTop;
            }

            if ("top02".equals(typeTop)) {
                ImageLoader.getInstance()
                        .displayImage("http://www.shop.example:80" + hotlistData.get(curImgTop).getImgPath(), first_hot_img2,
                                getDisplayImageOptions(R.drawable.first_ads));
                hotIndex2 = curImgTop;
            }

            if ("top03".equals(typeTop)) {
                ImageLoader.getInstance()
                        .displayImage("http://www.shop.example:80" + hotlistData.get(curImgTop).getImgPath(), first_hot_img3,
                                getDisplayImageOptions(R.drawable.first_ads));
                hotIndex3 = curImgTop;
            }
        }
    }

    /**
     * A hot slot opens ProductDetailsActivity only when hotImage gave it an index. The entry is
     * attached as INTNET_NEWS_OBJ when the list is non-empty and the element is not null.
     */
    @Override public void onClick(View arg0) {
        Intent intent1;
        Intent intent2;
        Intent intent3;

        switch (arg0.getId()) {
            case R.id.ll_hot1:
            case R.id.first_hot_img1:
                if (hotIndex1 != -1) {
                    getProductId(productId1);
                    intent1 = new Intent(getActivity(), ProductDetailsActivity.class);

                    if (hotlistData.size() > 0 && hotlistData.get(hotIndex1) != null) {
                        intent1.putExtra("INTNET_NEWS_OBJ", hotlistData.get(hotIndex1));
                    }
                    startActivity(intent1);
                }

                break;
            case R.id.ll_hot2:
            case R.id.first_hot_img2:
                if (hotIndex2 != -1) {
                    getProductId(productId2);
                    intent2 = new Intent(getActivity(), ProductDetailsActivity.class);
                    if (hotlistData.size() > 0 && hotlistData.get(hotIndex2) != null) {
                        intent2.putExtra("INTNET_NEWS_OBJ", hotlistData.get(hotIndex2));
                    }
                    startActivity(intent2);
                }
                break;
            case R.id.ll_hot3:
            case R.id.first_hot_img3:
                if (hotIndex3 != -1) {
                    getProductId(productId3);
                    intent3 = new Intent(getActivity(), ProductDetailsActivity.class);

                    if (hotlistData.size() > 0 && hotlistData.get(hotIndex3) != null) {
                        intent3.putExtra("INTNET_NEWS_OBJ", hotlistData.get(hotIndex3));
                    }
                    startActivity(intent3);
                }
                break;
            // Tapping the search box opens SearchActivity without passing any extras.
            case R.id.first_text:
                getProductId(productId3);
                Intent intent4 = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent4);
                break;

        }
    }

    /**
     * Resets isRefresh, empties the new-products container, stops the carousel timer, detaches the
     * pager adapter and scrolls the refresh view back to the top, so getDate can start from a
     * blank carousel.
     */
    private void clearDate() {
        isRefresh = false;
        linerLayout_new.removeAllViews();
        if (mADUtilMove != null) {
            mADUtilMove.stop();
        }
        ADviewpager.setAdapter(null);
        mPullToRefreshListView.scrollTo(0, 0);
    }

    private class SortCompositor implements Comparator<HomeHotList> {
        @Override public int compare(HomeHotList lhs, HomeHotList rhs) {
            return lhs.getLocation() > rhs.getLocation() ? 1 : -1;
        }
    }

    private class MyItemLisenter implements View.OnClickListener {

        @Override public void onClick(View arg0) {

            int position = arg0.getId() - 2;

            if (newfirstObj != null) {
                newList = newfirstObj.getNewList();
            }

            Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
            intent.putExtra("INTNET_NEWS_OBJ", newList.get(position));
            startActivity(intent);
        }
    }

    public void getProductId(String productId, Handler handler) {

    }

    private void getProductId(String productId) {
        handler.sendEmptyMessage(11);
    }

    private View newView() {

        View view = new View(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, heigth);
        params.weight = 0;
        view.setLayoutParams(params);
        view.setBackgroundColor(getActivity().getResources().getColor(R.color.lines_color_first));
        return view;
    }

    @Override public void failureOperation(Object arg0) {
        super.failureOperation(arg0);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    public void getTitle(String productId, Handler handler) {

    }
}

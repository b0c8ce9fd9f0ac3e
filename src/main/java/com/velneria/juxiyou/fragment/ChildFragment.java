/*
 * Shows one category's products as a paged list. onRefresh, onLoadMore and getFristData start a
 * ProductInfoHttp request with the shared handler, page number and sort settings, and updateUI
 * handles replies, replacing the list when msg.what is 2 and appending when it is 1. The fields
 * page and totalPage link these: a refresh resets page to 1 and reads totalPage from the reply,
 * each load-more advances page, and pull-load is turned off once page reaches totalPage. The
 * list's automatic refresh starts the first time the fragment becomes visible and on each
 * REFRESH_SESSION_PAGE broadcast.
 */
package com.velneria.juxiyou.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.activity.ProductDetailsActivity;
import com.velneria.juxiyou.adapter.TravelAdapter;
import com.velneria.juxiyou.app.IBaseFragment;
import com.velneria.juxiyou.business.http.ProductInfoHttp;
import com.velneria.juxiyou.model.FirstNewObj;
import com.velneria.juxiyou.model.HomeNewList;
import com.velneria.juxiyou.weight.view.XListView;

public class ChildFragment extends IBaseFragment implements XListView.IXListViewListener {
	public Activity context;
	/**产品ID*/
	public String category;
	/**上下排序**/
	public  String zoh_sort="down";
	/**字段名**/
	public String zohe_sortObj="saleCount";
	private int positionss;
	/** 配置集合 */
	private FirstNewObj newfirstObj;
	private LinearLayout not_data;
	/** 广播 */
	private MyReceiver receiver;

	private XListView listView;
	/** 适配器 */
	private TravelAdapter adapter;

	/** 接口请求标识 1是向上加载更多，2是刷新 */
	private int what=1;
	/** 接口请求页 */
	private int page = 1;
	/** 总的页数 */
	private int totalPage;

	/**
	 * Cleared on the first visible call of setUserVisibleHint so the automatic first load runs
	 * once per instance.
	 */
	private boolean isFirst=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A non-empty saved id replaces the category; an empty or missing one keeps whatever
		// setCategory stored.
		if(savedInstanceState!=null){
			String id =savedInstanceState.getString("BUNDLE_PRODUCT_ID");
			if(id!=null&&id.length()>0){
				category=id;
			}
		}
		this.context = getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_sort_with_item;
	}

	@Override
	public void initView(View view) {
		ReceiveBroadcast();
		not_data=view.findViewById(R.id.not_data);
		listView = view.findViewById(R.id.xListView);
		adapter = new TravelAdapter(getActivity(), R.layout.item_sort);
		listView.setAdapter(adapter);
		//去除底部分隔线
		listView.setFooterDividersEnabled(false);
		//隐藏底部没用的View
		listView.setPullLoadEnable(false);

	}

	/** 接收广播 */
	private void ReceiveBroadcast() {
		// Registered on the host activity here and unregistered from it in onDestroy, so the two
		// must stay paired.
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("REFRESH_SESSION_PAGE");
		getActivity().registerReceiver(receiver, filter);

	}	
	/** 广播接收器 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("EDIT_UPDATDATE")) {
				handler.sendEmptyMessage(4);
				
			}else if("REFRESH_SESSION_PAGE".equals(intent.getAction())){
				//会话界面下拉刷新
				 listView.aotuRefresh();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != receiver) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	@Override
	public void initData() {
	}
	@Override
	public void initEvent() {
		// 设置监听器
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
				HomeNewList homeObj = (HomeNewList)parent.getItemAtPosition(position);
				if(parent.getItemAtPosition(position)!=null){
					Intent intent=new Intent(getActivity(),ProductDetailsActivity.class);
					intent.putExtra("INTNET_NEWS_OBJ",homeObj);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void updateUI(Message msg) {
		int what = msg.what;
		switch (what) {
		// Load-more reply: rows are appended only while page is within totalPage. With totalPage 3
		// and page 3, the rows are appended and the check below turns pull-load off.
		case 1:
			newfirstObj = (FirstNewObj) msg.obj;
			if (newfirstObj != null && newfirstObj.getNewList().size() > 0) {
				if(not_data!=null){
					not_data.setVisibility(View.GONE);
				}
				//判断如果当前页小于等于总页数 //否则直接提示亲，已经到达到底部
					if(page<=totalPage){
						adapter.getDataList().addAll(newfirstObj.getNewList());
						adapter.notifyDataSetChanged();
					}else{
						Toast.makeText(context,getResources().getString(R.string.last_page), Toast.LENGTH_SHORT).show();
					}

			}else{
				listView.stopLoadMore();
			}
			if(page>=totalPage){
				listView.stopLoadMore();
				listView.setPullLoadEnable(false);
			}
			listView.aotuRefreshComplete();
			listView.stopLoadMore();
			break;
		// Refresh reply: with page back at 1, pull-load stays on only when more pages exist, so a
		// sumPage of 1 turns it off and a sumPage of 4 leaves it on.
		case 2:
			//刷新数据
			newfirstObj = (FirstNewObj) msg.obj;
			totalPage=newfirstObj.getSumPage();
			if(page<totalPage){
				listView.setPullLoadEnable(true);
			}else{
				listView.setPullLoadEnable(false);
			}
			//清空数据
			adapter.getDataList().clear();
			//添加最新数据
			adapter.getDataList().addAll(newfirstObj.getNewList());
			adapter.notifyDataSetChanged();
			listView.aotuRefreshComplete();
			listView.stopRefresh();
			break;
		default:
			break;
		}
		// Runs for every message, including unhandled ones, so no indicator or progress dialog
		// stays visible.
		listView.aotuRefreshComplete();
		listView.stopRefresh();
		listView.stopLoadMore();
		closeProgressDialog();
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh() {
		// Resetting page before the request makes updateUI compare the reply as page 1 against
		// totalPage.
		what=2;
		//刷新的时候变为第一页
		page=1;
		not_data.setVisibility(View.GONE);
		new ProductInfoHttp(handler,what,"http://www.shop.example:80/phone/commodity/findSalesVolumeCommoditys",category,page,zohe_sortObj,zoh_sort);
	}

	/** 上拉加载 */
	@Override
	public void onLoadMore() {
		// page is raised before the request so the new number is sent; failureOperation leaves it
		// raised.
		what=1;
		//加载的时候变为下一页
		page++;
		new ProductInfoHttp(handler,what,"http://www.shop.example:80/phone/commodity/findSalesVolumeCommoditys",category,page,zohe_sortObj,zoh_sort);
	}

	/**首次可见时自动刷新获取数据**/
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(isVisibleToUser&&isFirst){
			isFirst=false;
			what=2;
			//刷新的时候变成第一页
			page=1;
			// If the view is not created yet, one retry is posted on a new Handler after 500 ms,
			// and that call relies on initView having set listView by then.
			if(listView!=null){
				listView.aotuRefresh();
			}else{
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.aotuRefresh();
					}
				}, 500);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
			// onCreate reads this key back, so the category survives recreation.
			outState.putString("BUNDLE_PRODUCT_ID",category);
	}
	public int getPositionss() {
		return positionss;
	}
	public void setPositionss(int positionss) {
		this.positionss = positionss;
	}
	public ChildFragment setCategory(String category) {
		this.category = category;

		return this;
	}
	/**设置上下排序方式*/
	public  String setZoh_sort(String zoh_sort){
		Log.e("上下",String.valueOf(zoh_sort));
		if(!TextUtils.isEmpty(zoh_sort)){
			this.zoh_sort=zoh_sort;
		}else{
			this.zoh_sort="down";
		}
		return this.zoh_sort;
	}
	/**字段名*/
	public String setZohe_sortObj(String zohe_sortObj){
		Log.e("字段名",String.valueOf(zohe_sortObj));
		if(!TextUtils.isEmpty(zohe_sortObj)){
			this.zohe_sortObj=zohe_sortObj;
		}else {
			this.zohe_sortObj="saleCount";
		}
		return this.zohe_sortObj;
	}
	/**
	 * The arguments serve only this first-page request, since onRefresh and onLoadMore keep
	 * reading the fields. With an empty field name both defaults are sent, whatever zoh_sort was
	 * passed.
	 */
	public void getFristData(String zohe_sortObj,String zoh_sort){
		what=2;
		//刷新的时候变成第一页
		page=1;
			//请求第一页的数据上下排序和字段名
			if(!TextUtils.isEmpty(zohe_sortObj)){
				new ProductInfoHttp(handler,what,"http://www.shop.example:80/phone/commodity/findSalesVolumeCommoditys",category,page,zohe_sortObj,zoh_sort);
			}else{
				new ProductInfoHttp(handler,what,"http://www.shop.example:80/phone/commodity/findSalesVolumeCommoditys",category,page,"saleCount","down");
			}

	}

	@Override
	public void failureOperation(Object obj) {
		super.failureOperation(obj);
		listView.aotuRefreshComplete();
		listView.stopLoadMore();
		listView.stopRefresh();
	}
}

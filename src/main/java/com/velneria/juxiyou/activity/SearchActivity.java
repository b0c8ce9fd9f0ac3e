/*
 * Searches commodities by keyword and shows the results in a paged, pull-to-refresh list. The
 * search button, the keyboard search action, pull-down refresh and the REFRESH_SESSION_PAGE
 * broadcast all reset to page 1 in replace mode (what = 2) before calling loadData. Pull-up
 * load-more increments page in append mode (what = 1). loadData posts keyword, pageSize and
 * currentPage; its callback parses one page into mviewlist, updates totalPage, then posts `what`
 * to the handler so updateUI replaces or extends the adapter's rows through cachemviewlist.
 * Because `what` and `page` are shared fields set before each request, a response is read in
 * whichever mode was set last.
 */
package com.velneria.juxiyou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.adapter.TravelAdapter;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.http.MyAfinalHttp;
import com.velneria.juxiyou.model.HomeNewList;
import com.velneria.juxiyou.util.AppLog;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.FontEditText;
import com.velneria.juxiyou.weight.view.FontTextView;
import com.velneria.juxiyou.weight.view.XListView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends IBaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private LinearLayout not_data ;
	private FontTextView tv_search;
	private ImageView back;
	private FontEditText first_text;
	private ImageView clearn;  
	private XListView listView;
	private TravelAdapter adapter;
	private MyAfinalHttp mFinalHttp;
	/**
	 * Handler code the next successful response posts: 1 appends the page to the shown rows, 2
	 * replaces them.
	 */
	private int what = 1;
	/**
	 * 1-based page sent as currentPage; onLoadMore raises it and failureOperation lowers it again
	 * when an append fails.
	 */
	private int page = 1;
	private AjaxParams params;
	/**
	 * Page count from the last response's sumPageCount; together with page it decides whether
	 * pull-up loading is enabled.
	 */
	private int totalPage = 1;
	private static final String REFRESH_PAGE = "REFRESH_SESSION_PAGE";
	private MyReceiver myReceiver;
	private IntentFilter intentFilter;
	/**
	 * Lets onStart show the progress dialog once per new search; onStart clears it, and onRefresh
	 * and onLoadMore never set it again.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Rows accumulated across loaded pages; the adapter's list is rebuilt from this after each
	 * response.
	 */
	private ArrayList<HomeNewList> cachemviewlist = new ArrayList<HomeNewList>();
	/**
	 * Rows of the most recent response only, cleared at the start of each parse.
	 */
	private ArrayList<HomeNewList> mviewlist = new ArrayList<HomeNewList>();
	protected String msgContent;
	protected JSONArray commodityList;
	protected int sumPageCount;
	protected String textKey;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// A new search starts over at page 1 in replace mode and re-arms the progress dialog.
		case R.id.tv_search:
			isFirstLoad = true;
			what = 2;
			page = 1;
			textKey = first_text.getText().toString();
			loadData(textKey);
			break;
		case R.id.clear:
			first_text.setText("");
			clearn.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}

	}
	@Override
	public int getContentView() {
		return R.layout.activity_search;
	}

	@Override
	public void initView() {
		// The receiver registered here is released in onDestroy.
		BroadcastReserver();
		not_data =findViewById(R.id.not_data);
		tv_search = findViewById(R.id.tv_search);
		back = findViewById(R.id.back);
		first_text = findViewById(R.id.first_text);
		clearn = findViewById(R.id.clear);
		listView = findViewById(R.id.xListView);
		adapter = new TravelAdapter(SearchActivity.this, R.layout.item_sort);
		listView.setAdapter(adapter);
		listView.setFooterDividersEnabled(false);
		// Pull-up stays off until a response reports more pages than the current one.
		listView.setPullLoadEnable(false);
	}
	
	private void BroadcastReserver() {
		myReceiver = new MyReceiver();
		intentFilter = new IntentFilter();
		intentFilter.addAction(REFRESH_PAGE);
		registerReceiver(myReceiver, intentFilter);
	 	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myReceiver!=null) {
			unregisterReceiver(myReceiver);
		}
	}
	@Override
	public void initData() {
	}
	/**
	 * On each edit the clear icon is shown, then hidden again when the trimmed text is empty, so
	 * input of only spaces such as "  " leaves it hidden.
	 */
	private void EditListen() {
		first_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = first_text.getText().toString().trim();
				// 显示按钮
				if (text != null) {
					clearn.setVisibility(View.VISIBLE);
				}
				// 隐藏按钮
				if (text.length() == 0) {
					if (clearn.isShown()) {
						clearn.setVisibility(View.INVISIBLE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}
	@Override
	public void initEvent() {
		back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		listView.setXListViewListener(this);
		clearn.setOnClickListener(this);
		EditListen();
		// A tapped row's HomeNewList is handed to the detail screen under the extra key
		// INTNET_NEWS_OBJ.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					HomeNewList mHomeNewList = (HomeNewList)parent.getItemAtPosition(position);
					if (mHomeNewList!=null) {
						Intent intent = new Intent(SearchActivity.this, ProductDetailsActivity.class);		
						intent.putExtra("INTNET_NEWS_OBJ", mHomeNewList);
						startActivity(intent);
					}
			}
		});
		
		// The keyboard's search action hides the keyboard and then performs the same reset and
		// load as the search button; returning false leaves the event unconsumed.
		first_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId==EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager)first_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
			                InputMethodManager.HIDE_NOT_ALWAYS);
					Log.d("juxiyou", "EditorInfo.IME_ACTION_SEARCH");
					what = 2;
					page = 1;
					textKey = first_text.getText().toString();
					isFirstLoad = true;
					loadData(textKey);
				}
				return false;
			}
		});
	}


	/**
	 * An empty keyword shows a toast and ends the refresh animation without sending any request.
	 */
	protected void loadData(String textKey) {
		if (TextUtils.isEmpty(textKey)) {
			MyUtil.Tosi(SearchActivity.this, "请输入关键字");
			listView.aotuRefreshComplete();
		}else{
			mFinalHttp = new MyAfinalHttp(SearchActivity.this);
			params = new AjaxParams();
			params.put("keyword", textKey);
		    // Pages are requested ten rows at a time.
		    params.put("pageSize","10");
	        params.put("currentPage",String.valueOf(page));
	        mFinalHttp.post("http://www.shop.example:80/phone/commodity/searchCommoditys", params,
	                new AjaxCallBack<Object>() {
	                    @Override
	                    public void onFailure(Throwable t, int errorNo,
	                                          String strMsg) {
	                        super.onFailure(t, errorNo, strMsg);
	                        handler.sendEmptyMessage(-1);

	                    }

	                    @Override
	                    public void onStart() {
	                        super.onStart();
	                        // The dialog appears only for the first request after a search, not
	                        // for later refreshes or page loads.
	                        if (isFirstLoad) {
	                            showProgressDialog();
	                            isFirstLoad = false;
	                        }
	                    }

	                    @Override
	                    public void onSuccess(Object t) {
	                        super.onSuccess(t);
	                        AppLog.D("搜索商品************" + t.toString());
	                        try {
	                            JSONObject mJSONObject = new JSONObject(t.toString());
	                            String level = mJSONObject.optString("level");
	                            msgContent = mJSONObject.optString("msgContent");
	                            if (level.equals("A")) {
	                            	JSONObject currentPageObj = mJSONObject.optJSONObject("currentPageObj");//获取分页的Object
	                                totalPage = currentPageObj.optInt("sumPageCount");//获取分页的总页数
	                                sumPageCount = totalPage;
	                                Log.e("SearchActivity", String.valueOf(totalPage));
	                            	// For example, page 1 of 3 enables pull-up, while page 3 of 3
	                            	// stops load-more and disables it.
	                            	if (page < totalPage&&totalPage!=1) {
										listView.setPullLoadEnable(true);
									}else {
		                        		listView.stopLoadMore();
										listView.setPullLoadEnable(false);
									}
									commodityList = mJSONObject.optJSONArray("commodityList");//获取商品当前页的数据
									mviewlist.clear();
									// A missing commodityList skips the loop, leaving mviewlist
									// empty so updateUI treats the page as having no rows.
									if (commodityList!=null&&!commodityList.equals("null")&&!commodityList.equals("")) {
		                                for (int i = 0; i < commodityList.length(); i++) {
		                                	JSONObject json = commodityList.getJSONObject(i);
											String id = json.optString("id");
											String sorcePath = json.optString("sorcePath");
											String title = json.optString("title");
											String imgPath = json.optString("imgPath");
											String gradId = json.optString("gradId");
											String integralRebate = json.optString("integralRebate");
											String subtitle = json.optString("subtitle");
											double salePrice = json.optDouble("salePrice");
											int saleCount = json.optInt("saleCount");
											// Each row also carries the page count and two empty
											// strings.
											mviewlist.add(new HomeNewList(id, sorcePath, title, imgPath, gradId, integralRebate,subtitle, salePrice, saleCount, sumPageCount,"",""));
										}
									}
	                                
	                                // Posting `what` rather than a fixed code lets updateUI tell a
	                                // new search from an appended page.
	                                handler.sendEmptyMessage(what);
	                            } else if (level.equals("E")) {
	                                sendMsg(-1, msgContent);
	                            } else if (level.equals("D")) {
	                                sendMsg(-1, msgContent);
	                                Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
	                                intent.putExtra("REFRESH_SESSION_ID", "refresh_session_id");
	                                startActivity(intent);
	                                PropertyConfig.getInstance(SearchActivity.this).save("USER_SESSIONID", "");
	                                PropertyConfig.getInstance(SearchActivity.this).save("ISLOGIN", false);
	                            } else {
	                                sendMsg(-1, getResources().getString(R.string.goyeah_request_failture));
	                            }
	                        } catch (JSONException e) {
	                            e.printStackTrace();
	                            sendMsg(-1, msgContent);
	                        }
	                    }
	                });
		}
	}
	
	/**
	 * Wraps the text in a handler message; nothing is sent while handler is null.
	 */
	private void sendMsg(int what, String message) {
		Message msg = new Message();
		msg.obj = message;
		msg.what = what;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void updateUI(Message msg) {
		// Code -1 only shows a non-empty message, code 1 appends and code 2 replaces; the cleanup
		// after the switch runs for every code.
		switch (msg.what) {
		case -1:
			String content = (String) msg.obj;
			if (content != null && !content.isEmpty()) {
				MyUtil.Tosi(SearchActivity.this, content);
			}
			closeProgressDialog();
			break;
		// Append: with 10 rows shown and a page 2 of 10 rows, cachemviewlist grows to 20 and the
		// adapter is refilled with all 20.
		case 1:
			if (mviewlist.size()>0) {
				if (not_data!=null) {
					not_data.setVisibility(View.GONE);
				}
				if (page<=totalPage) {
					cachemviewlist.addAll(mviewlist);
					adapter.getDataList().clear();
					adapter.getDataList().addAll(cachemviewlist);
					adapter.notifyDataSetChanged();
				}else{
					
					Toast.makeText(this, getResources().getString(R.string.last_page), Toast.LENGTH_SHORT).show();
				}
				
			}else{
				listView.stopLoadMore();
			}
			// Reaching the last page stops and disables pull-up regardless of how many rows
			// arrived.
			if (page >= totalPage) {
				listView.stopLoadMore();
				listView.setPullLoadEnable(false);
			}
			listView.aotuRefreshComplete();
			listView.stopLoadMore();
			break;
		// Replace: the cache is reset to this page's rows, so a new keyword never mixes with older
		// results.
		case 2:
			cachemviewlist.clear();
			cachemviewlist.addAll(mviewlist);
			adapter.getDataList().clear();
			if (mviewlist.isEmpty()) {
				MyUtil.Tosi(SearchActivity.this, "无相关信息!");
			}
			if (page<totalPage) {
				listView.setPullLoadEnable(true);
			}else{
				listView.setPullLoadEnable(false);
			}
			adapter.getDataList().addAll(cachemviewlist);
			adapter.notifyDataSetChanged();
			listView.aotuRefreshComplete();
			listView.stopRefresh();
			break;

		default:
			break;
		}
		// Every message ends all list animations and closes the dialog, including codes the switch
		// ignores.
		listView.aotuRefreshComplete();
		listView.stopRefresh();
		listView.stopLoadMore();
		closeProgressDialog();
	}

	@Override
	public void onRefresh() {
		what = 2;
		page = 1;
		not_data.setVisibility(View.GONE);
		textKey = first_text.getText().toString();
		loadData(textKey);
	}

	@Override
	public void onLoadMore() {
		what = 1;
		page++;
		listView.setPullLoadEnable(false, false);
		loadData(textKey);
	}

	@Override
	public void failureOperation(Object obj) {
		super.failureOperation(obj);
		listView.aotuRefreshComplete();
		listView.stopRefresh();
		listView.stopLoadMore();
		if (what == 1) {
			page--;
			listView.setPullLoadEnable(true);
		}
	}
	/**
	 * A REFRESH_SESSION_PAGE broadcast reruns the current text from page 1 in replace mode.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (REFRESH_PAGE.equals(intent.getAction())) {
				what = 2;
				page = 1;
				textKey = first_text.getText().toString();
				loadData(textKey);
			}


		}
	}
}

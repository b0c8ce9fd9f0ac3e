/*
 * Base fragment that inflates its layout once and returns that same view each time the fragment's
 * view is recreated, running handler, view, event and data setup only on the first pass. Its
 * handler routes messages the same way IBaseActivity does. Toasts, the progress dialog and the
 * image settings are delegated to the host activity, which the casts require to be an
 * IBaseActivity.
 */
package com.velneria.juxiyou.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.android.framework.util.LPToastUtil;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.activity.LoginActivity;
import com.velneria.juxiyou.business.http.BaseHttp;
import com.velneria.juxiyou.util.PropertyConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

public abstract class IBaseFragment extends Fragment {
	protected Handler handler;
	private View rootView;

	public abstract int getContentView();
	public abstract void initEvent();
	public abstract void initData();

	protected abstract void updateUI(Message msg);

	public abstract void initView(View rootView);
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup runs only while rootView is null, so later calls return the cached view and keep
		// the references set up in initView.
		if(rootView == null){
			// Because the root is null, the layout's top-level layout_ attributes are not resolved
			// against the container.
			rootView = inflater.inflate(getContentView(), null);
			initHandler();
			initView(rootView);
			initEvent();
			initData();
		}
		// A view can have only one parent, so the cached view is detached from its previous
		// container before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	protected void initHandler() {
		// The handler is created once and reused for the life of the fragment.
		if(handler == null){
		handler = new Handler() {
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case BaseHttp.FAILURE:
					failureOperation(msg.obj);
					break;
				case BaseHttp.START:
					showProgressDialog();
					break;
				case BaseHttp.TOKEN_INVALID:
					// A detached fragment drops the token-invalid message completely: the toast is
					// not shown and the login data is not cleared.
					if (getActivity() == null) {
						break;
					}
					LPToastUtil.toastLong(
							getActivity(),
							getResources().getString(
									R.string.login_again));
					startActivity(new Intent(getActivity(),
							LoginActivity.class));
					
					PropertyConfig.getInstance(
							getActivity()).save("USER_TOKEN", "");
					
					PropertyConfig.getInstance(
							getActivity()).save("ISLOGIN", false);				
					getActivity().sendBroadcast(
							new Intent("FINISH_HOME_TAB"));
					
					getActivity().finish();
					break;
				default:
						updateUI(msg);
					break;
				}
			}
		};
	}
	}

	/**
	 * The toast needs an attached activity, and closeProgressDialog checks for one on its own.
	 */
	public void failureOperation(Object obj) {
		if( getActivity() != null){
			((IBaseActivity) getActivity()).failureToast(obj);
		}
		closeProgressDialog();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only page start and end are reported here, because the host activity reports session
		// resume and pause.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
	
	protected ImageLoaderConfiguration getImgConfig() {
		return ((IBaseActivity) getActivity()).getImgConfig();
	}
	
	protected DisplayImageOptions getDisplayImageOptions(int defaultImg) {
		// Returns null while the fragment is detached, so callers must handle a missing options
		// object.
		return getActivity() != null ? ((IBaseActivity)(getActivity())).getDisplayImageOptions(defaultImg):null;
	}

	public void showProgressDialog() {
		if(getActivity() != null){
			((IBaseActivity) getActivity()).showProgressDialog();
		}
	}
	public void closeProgressDialog() {
		if(getActivity() != null){
			((IBaseActivity) getActivity()).closeProgressDialog();
		}
	}
}

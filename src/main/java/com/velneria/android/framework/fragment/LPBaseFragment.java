/*
 * Gives fragments one fixed view setup: a subclass supplies a layout id, then its view, event and
 * data hooks run in that order.
 */
package com.velneria.android.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LPBaseFragment extends Fragment {

	protected  View rootView;
	
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The null parent means the container supplies no layout parameters for the root.
		rootView = inflater.inflate(getContentView(), null);
		initView(rootView);
		initEvent();
		initData();
		return rootView;
	}
	
	public abstract int getContentView();
	
	public abstract void initView(View view);

	public abstract void initEvent();
	
	public abstract void initData();
}

/*
 * Bottom tab screen. initView sets up the FragmentTabHost. Then, for each Fragment class the
 * subclass returns, it inflates a tab view with the matching icon and text, gives it the
 * subclass's background, and adds a tab that shows that Fragment in realtabcontent.
 */
package com.velneria.juxiyou.app;

import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.velneria.juxiyou.R;

/**
 * 底部Tab框架：子类提供各Tab的Fragment、图标、文字和背景
 */
public abstract class BaseTabFramework extends IBaseActivity {

	/** 各Tab对应的Fragment（support-v4） */
	public abstract Class<?>[] getFragmentArray();

	/** 各Tab的图标 */
	public abstract int[] getMenuImageArray();

	/** 各Tab的文字 */
	public abstract String[] getMenuTextArray();

	/** Tab的背景 */
	public abstract int getTabItemSelector();

	@Override
	public void initView() {
		FragmentTabHost tabHost = findViewById(android.R.id.tabhost);
		// setup must run before addTab. It binds the host to the support FragmentManager and the
		// container that shows the fragments.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		Class<?>[] fragments = getFragmentArray();
		int[] images = getMenuImageArray();
		String[] texts = getMenuTextArray();
		// The fragment array sets the tab count. The image and text arrays must be at least as
		// long, or indexing throws.
		for (int i = 0; i < fragments.length; i++) {
			View tabItem = getLayoutInflater().inflate(R.layout.tab_item_view, null);
			((ImageView) tabItem.findViewById(R.id.imageview)).setImageResource(images[i]);
			((TextView) tabItem.findViewById(R.id.textview)).setText(texts[i]);
			tabItem.setBackgroundResource(getTabItemSelector());
			// Each tab's tag is its text.
			TabSpec tabSpec = tabHost.newTabSpec(texts[i]).setIndicator(tabItem);
			tabHost.addTab(tabSpec, fragments[i], null);
		}
	}

	@Override
	protected void updateUI(Message msg) {
	}
}

/*
 * Base activity that fixes the startup order for its subclasses: onCreate runs the superclass
 * first, sets the layout id returned by getContentView, then calls initView, initEvent and
 * initData in that order.
 */
package com.velneria.android.framework.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class LPBaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        initView();
        initEvent();
        initData();
    }

    public abstract int getContentView();

    /**
     * 初始化布局控件，不初始化数据
     */
    public abstract void initView();

    /**
     * 初始化事件，不指定数据
     */
    public abstract void initEvent();

    /**
     * 初始化数据
     */
    public abstract void initData();
}

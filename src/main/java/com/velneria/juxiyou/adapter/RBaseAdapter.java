package com.velneria.juxiyou.adapter;

import android.widget.BaseAdapter;

/**
 * 基类适配器
 * 
 * @see BaseAdapter
 */
public abstract class RBaseAdapter extends BaseAdapter
{
}

/*
 * Shows a list of City entries for choosing an area. Each row shows either a province name or a
 * plain name, depending on the isProvince flag. Rows are recycled, and the holder is kept in the
 * view tag.
 */
package com.velneria.juxiyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.model.City;
import com.velneria.juxiyou.weight.view.FontTextView;

import java.util.List;

/**
 * 
 * Description :选择省 区适配器
 * 
 */
public class ChooseAreaAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private List<City> mList;
/**
 * The flag is public and is read on every getView. Changing it and redrawing the list switches how
 * all rows display without a new adapter.
 */
public	 boolean isProvince;
	public ChooseAreaAdapter(Context context,List<City> mList,boolean isProvince) {
		this.mList=mList;
		this.mInflater=LayoutInflater.from(context);
		this.isProvince=isProvince;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHoler viewHoler;//ViewHoler暂定义为局部;
		// A holder is created only together with a newly inflated row. Recycled rows take their
		// holder back from the tag.
		if (convertView==null) {
			viewHoler=new ViewHoler();
			convertView = mInflater.inflate(R.layout.item_provice, null);
			viewHoler.textname=convertView.findViewById(R.id.text_name);
			viewHoler.my_area_go=convertView.findViewById(R.id.my_area_go);
			convertView.setTag(viewHoler);
		}else {
			 viewHoler=(ViewHoler) convertView.getTag();
		}	
		// Both branches set the arrow's visibility. This is needed because a recycled row may
		// still show the state of its previous item.
		if (isProvince) {
			 viewHoler.my_area_go.setVisibility(View.VISIBLE);
			 viewHoler.textname.setText(mList.get(position).getProvince());//设置省份名称
		} else {
			 viewHoler.my_area_go.setVisibility(View.GONE);
			 viewHoler.textname.setText(mList.get(position).getName());//设置列表名称
		}
	return convertView;
	}
	class ViewHoler{
		public  FontTextView textname;
		public ImageView my_area_go;
	}
}

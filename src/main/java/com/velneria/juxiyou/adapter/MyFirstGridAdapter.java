/*
 * Fills a home-page grid with HomeNewList entries, each cell showing a title and an image loaded
 * from the shop host. When a cell is first inflated, a height of half the screen width is passed
 * with its image view to ViewHightandWight; recycled cells skip that step. The context must
 * implement IBaseActivity, since getView casts it to get image options.
 */
package com.velneria.juxiyou.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.model.HomeNewList;
import com.velneria.juxiyou.util.ScreenUtils;
import com.velneria.juxiyou.util.ViewHightandWight;
import com.velneria.juxiyou.weight.view.FontTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyFirstGridAdapter extends BaseAdapter {

	private List<HomeNewList> mViewList;
	private Context mContext;
	private int setSelectItem;
	private ViewHightandWight vhw;

	 ViewHolder holder;

	public MyFirstGridAdapter(FragmentActivity activity,ArrayList<HomeNewList> grideviewlist) {
		this.mContext = activity;
		this.mViewList = grideviewlist;

	}

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the HomeNewList, so callers must index the list
		// to get the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with attach set to false lets the grid's layout params apply
			// without adding the view to the parent yet.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_first_gridview, parent, false);
			holder = new ViewHolder();
			holder.tv_product = convertView.findViewById(R.id.tv_product);
			holder.image_avatar = convertView.findViewById(R.id.image_avatar);
			// Must run after holder.image_avatar is assigned, because getViewHight reads it from
			// the shared holder.
			getViewHight();		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomeNewList t = mViewList.get(position);
		holder.tv_product.setText(t.getTitle());
		ImageLoader.getInstance().displayImage("http://www.shop.example:80"
				+ t.getImgPath(), holder.image_avatar, ((IBaseActivity)mContext).getDisplayImageOptions(R.drawable.first_ads));
		return convertView;
	}
	

	private void  getViewHight(){
		
		vhw = new ViewHightandWight();
		int width = ScreenUtils.getScreenResolution(mContext).getWidth();
		// Half the screen width; for example, a 1080-pixel-wide screen gives 540.
		int heigth=(width*1)/2;
		vhw.getScreen(heigth, holder.image_avatar);
		
	}
	
	class ViewHolder {
		public  ImageView image_avatar;
		public FontTextView tv_product;
		
	}

}

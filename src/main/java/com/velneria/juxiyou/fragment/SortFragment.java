/*
 * Builds a product-browsing screen with one ChildFragment page per product category and two
 * drop-down pickers, one for the category and one for the sort order. Categories come from
 * Utils.readtjOAuth and drive three parallel lists: the title strip's textViews, the pager's
 * traFragments, and the category grid. Index i in each list means the same category. Page changes
 * recolour the titles and update both header labels. Picking a sort option reconfigures only the
 * current page's fragment and records the choice per page in isselect, so each page keeps its own
 * sort label.
 */
package com.velneria.juxiyou.fragment;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.adapter.GoodsSortAdapter;
import com.velneria.juxiyou.adapter.ZHSortAdapter;
import com.velneria.juxiyou.app.IBaseFragment;
import com.velneria.juxiyou.model.ProductCategory;
import com.velneria.juxiyou.model.TravelListObj;
import com.velneria.juxiyou.util.ScreenUtils;
import com.velneria.juxiyou.util.Utils;
import com.velneria.juxiyou.weight.view.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortFragment extends IBaseFragment implements OnClickListener
{
	
	private ViewPager viewPager;
	/**
	 * Filled in initView with one fragment per entry of travelTypes, in the same order, so a pager
	 * position is also a category index.
	 */
	private ArrayList<ChildFragment>	traFragments	= new ArrayList<ChildFragment>();
	private LinearLayout				travel_linear_title;
	private List<ProductCategory> travelTypes = new ArrayList<ProductCategory>();//商品分类数据
	private FontTextView product_fl_txt, zh_sort_txt;//商品分类textview，综合排序textview
	private LinearLayout sort_linear_flzh;//商品分类综合排序布局

	private PopupWindow mpopuWindow;
	private ImageView title_all_down, title_all_up;
	private View view1;
	private RelativeLayout imageview_focus;//所有分类导航第4个（上下箭头）
	private TextView popWoindow;
	private int itemWidth;//标题textview宽度
	private HorizontalScrollView scroll;//可以水平滚动的View
	private ArrayList<String> sort = new ArrayList<String>();//综合排序
	/**
	 * Maps a pager position to the sort label last picked on that page. Pages never sorted have no
	 * entry, and the label falls back to the first sort option.
	 */
	private Map<Integer,String> isselect=new HashMap<Integer,String>();//已经选中的综合排序
	/**
	 * Both popups are created on the same view1, so they share one GridView, and each show call
	 * replaces its adapter and click listener.
	 */
	private PopupWindow pop = null,pop1 = null;
	private TextView[] textViews;
	
	/**
	 * Tracks the selected page; the sort picker applies its choice to traFragments at this index.
	 */
	private int ViewPagerPosition=0;
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imageview_focus:// 全部分类下拉箭头
			title_all_down.setVisibility(View.INVISIBLE);
			title_all_up.setVisibility(View.VISIBLE);
			// getShowView sets the grid, focusability and dismissal on pop, so it has to run
			// before showing the popup.
			getShowView();
			pop.showAsDropDown(imageview_focus, 0, 2);
			break;
		case R.id.title_all_up:// 全部分类上拉箭头
			title_all_down.setVisibility(View.VISIBLE);
			title_all_up.setVisibility(View.INVISIBLE);
			if (pop != null && pop.isShowing())
			{
				pop.dismiss();
			}
			break;
		case R.id.product_fl_txt://商品分类
			getShowView();//弹出商品分类
			pop.showAsDropDown(product_fl_txt, 2, 0);
			break;
		case R.id.zh_sort_txt://综合排序
			// getShowView2 swaps the shared grid's adapter to the sort options and then configures
			// pop1.
			getShowView2();//弹出综合排序
			pop1.showAsDropDown(zh_sort_txt, 0, 2);
			break;
		}
	}

	@Override
	public int getContentView()
	{
		return R.layout.fragment_sort;
	}

	@Override
	public void initView(View v)
	{
		// The display width sets each popup to half the screen, for example 540 px on a 1080 px
		// display.
		WindowManager manager = getActivity().getWindowManager(); // 整个屏宽
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		sort_linear_flzh = v.findViewById(R.id.sort_linear_flzh);
		zh_sort_txt = v.findViewById(R.id.zh_sort_txt);
		product_fl_txt = v.findViewById(R.id.product_fl_txt);
		product_fl_txt.setOnClickListener(this);
		zh_sort_txt.setOnClickListener(this);
		view1 = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_sort_popuwindow, null);
		pop = new PopupWindow(view1, outMetrics.widthPixels / 2,
				   LayoutParams.WRAP_CONTENT, false);
		pop1 = new PopupWindow(view1, outMetrics.widthPixels / 2,
				LayoutParams.WRAP_CONTENT, false);
		title_all_down = v.findViewById(R.id.title_all_down);
		title_all_up = v.findViewById(R.id.title_all_up);
		imageview_focus = v
				.findViewById(R.id.imageview_focus);
		popWoindow = v.findViewById(R.id.popWoindow);

		//商品分类子标题
		TravelListObj listObj = Utils.readtjOAuth(getActivity());
		// When nothing is stored, travelTypes stays the empty list, so no titles or pages are
		// built and the pager adapter reports zero items.
		if (listObj != null)
		{
			travelTypes = listObj.travelTypes;
		}
		viewPager = v.findViewById(R.id.store_view_pager);
		traFragments.clear();
		// Sized to the category count so that setSwitch can index it with the same j it uses for
		// travelTypes.
		textViews = new TextView[travelTypes.size()];
		
		int width = ScreenUtils.getScreenResolution(getActivity()).getWidth();//屏幕宽度
		
		int count = travelTypes.size();

		// The expand arrow appears only when more categories exist than the three a screen width
		// shows.
		if(count > 3){
			imageview_focus.setVisibility(View.VISIBLE);//上下箭头
		}else{
			imageview_focus.setVisibility(View.GONE);//上下箭头
		}
		
         // Titles split the screen between at most three items. For a width of 1080 px, one
         // category gets 1080, two get 540 each, and five get 360 each, so the fourth and later
         // titles need horizontal scrolling.
         if(count==1){
 			itemWidth=width;
         }else if(count==2){
        	 itemWidth=width/2;
         }else{
        	 itemWidth = width/3;
         }
		for (int i = 0; i < count; i++)
		{
			final int index = i;
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View view = inflater.inflate(R.layout.sort_title, null);

			FontTextView textView = view.findViewById(R.id.travel_name);
			// The cast assumes travel_name sits directly inside a LinearLayout in sort_title.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams(); 
			lp.width=itemWidth;
			textView.setLayoutParams(lp);
			textView.setText(travelTypes.get(i).name);
			textViews[i] = textView;
			// Only the first title starts in the selected colour, matching the pager's initial
			// page 0.
			textViews[0].setTextColor(getActivity().getResources().getColor(R.color.maintab_item_text_selected_menu));
			textView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
     				// Moving the pager fires onPageSelected, which recolours the titles and
     				// updates the header labels.
     				viewPager.setCurrentItem(index);
				}
			});
			
			traFragments.add(new ChildFragment().setCategory(travelTypes.get(i).id));
		}
		FragmentAdapter adapter = new FragmentAdapter(
				getChildFragmentManager());
		viewPager.setAdapter(adapter);
	}

	@Override
	public void initData()
	{
      sort.add("销量排行");
      sort.add("最新上架");
      sort.add("最早上架");
      sort.add("价格最高");
      sort.add("价格最低");
		
	}

	@Override
	public void initEvent()
	{
		imageview_focus.setOnClickListener(this);
		title_all_up.setOnClickListener(this);
	

		viewPager.setOnPageChangeListener(new OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int arg0)
			{
				// Recolours the titles first, then stores the position, then tells the page
				// fragment its index before the labels change.
				setSwitch(arg0);
				ViewPagerPosition=arg0;
				traFragments.get(arg0).setPositionss(ViewPagerPosition);//子标题对应的ID设置index
				product_fl_txt.setText(travelTypes.get(arg0).getName());			
				// Restores this page's own sort label. The fallback reads sort, which initData
				// must have filled before any page is selected.
				zh_sort_txt.setText(isselect.get(arg0));
				if(TextUtils.isEmpty(isselect.get(arg0))){
					zh_sort_txt.setText(sort.get(0));
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});

		// Only the category popup resets the arrow icons on dismissal; pop1 has no dismiss
		// listener.
		pop.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				title_all_down.setVisibility(View.VISIBLE);
				title_all_up.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	protected void updateUI(Message msg)
	{
	}

	class FragmentAdapter extends FragmentPagerAdapter
	{
		public FragmentAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0)
		{
			return traFragments.get(arg0);
		}

		@Override
		public int getCount()
		{
			return traFragments.size();
		}

		/**
		 * After each batch of fragment transactions, the pager container is redrawn.
		 */
		@Override
		public void finishUpdate(ViewGroup container)
		{
			super.finishUpdate(container);
			container.invalidate();
		}
	}

	private void setSwitch(int index)
	{
		// Loops over travelTypes but writes into textViews, which relies on both having the same
		// length as set in initView.
		for (int j = 0; j < travelTypes.size(); j++)
		{
			if (index == j)
			{
				textViews[j].setTextColor(getActivity().getResources().getColor(R.color.maintab_item_text_selected_menu));
			} else
			{
				textViews[j].setTextColor(Color.GRAY);
			}
		}
	}

	// 弹出商品分类，标题选择布局
	private void getShowView()
	{
		// Grid cells are in travelTypes order, so a clicked cell position is also a pager
		// position.
		GridView gridview = view1.findViewById(R.id.gridView);
		GoodsSortAdapter adapter = new GoodsSortAdapter(getActivity(),
				travelTypes);
		gridview.setAdapter(adapter);
		pop.setContentView(view1);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		// A background drawable is set together with outside touchability so that a tap outside
		// the popup can dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setAnimationStyle(R.style.AnimBottom);
		gridview.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				// Tells the target fragment its index before switching to it. The switch then
				// triggers onPageSelected, which sets the category label again.
				traFragments.get(arg2).setPositionss(arg2);//子标题对应的ID设置index
				viewPager.setCurrentItem(arg2);
				product_fl_txt.setText(travelTypes.get(arg2).getName());				
				pop.dismiss();
			}
		});
	}
    private void getShowView2(){
		GridView gridview = view1.findViewById(R.id.gridView);
		ZHSortAdapter adapter = new ZHSortAdapter(getActivity(),sort);
		gridview.setAdapter(adapter);
		pop1.setContentView(view1);
		pop1.setFocusable(true);
		pop1.setOutsideTouchable(true);
		pop1.setBackgroundDrawable(new BitmapDrawable());
		pop1.setAnimationStyle(R.style.AnimBottom);
		gridview.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{			
				// The clicked position maps to a field and a direction, in the order of the sort
				// list: 0 is saleCount down, 1 is createTime down, 2 is createTime up, 3 is
				// salePrice down and 4 is salePrice up. For each, the fragment stores the field
				// and direction and then reloads its first data with the same pair.
				if(arg2==0){
					traFragments.get(ViewPagerPosition).setZoh_sort("down");
					traFragments.get(ViewPagerPosition).setZohe_sortObj("saleCount");
					traFragments.get(ViewPagerPosition).getFristData("saleCount", "down");
				}else if(arg2==1){
					traFragments.get(ViewPagerPosition).setZoh_sort("down");
					traFragments.get(ViewPagerPosition).setZohe_sortObj("createTime");
					traFragments.get(ViewPagerPosition).getFristData("createTime", "down");
				}else if(arg2==2){
					traFragments.get(ViewPagerPosition).setZoh_sort("up");	
					traFragments.get(ViewPagerPosition).setZohe_sortObj("createTime");	
					traFragments.get(ViewPagerPosition).getFristData("createTime", "up");
				}else if(arg2==3){
					traFragments.get(ViewPagerPosition).setZoh_sort("down");
					traFragments.get(ViewPagerPosition).setZohe_sortObj("salePrice");	
					traFragments.get(ViewPagerPosition).getFristData("salePrice", "down");
				}else if(arg2==4){
					traFragments.get(ViewPagerPosition).setZoh_sort("up");
					traFragments.get(ViewPagerPosition).setZohe_sortObj("salePrice");
					traFragments.get(ViewPagerPosition).getFristData("salePrice", "up");
				}
				// The label is stored under the current page, so switching pages later shows each
				// page's own choice.
				isselect.put(ViewPagerPosition, sort.get(arg2));
				zh_sort_txt.setText(sort.get(arg2));
				pop1.dismiss();
			}
		});	
    }
	
	
}

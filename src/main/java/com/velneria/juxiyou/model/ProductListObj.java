/*
 * Holds one page of TravelObj items together with a page size; unlike the other models here it is
 * not Serializable.
 */
package com.velneria.juxiyou.model;

import java.util.ArrayList;
import java.util.List;

public class ProductListObj {

	/**
	 * Starts as an empty list, so the no-argument constructor never leaves it null.
	 */
	private List<TravelObj> mTravelObjs = new ArrayList<TravelObj>();
	private int pageSize;
	
	public ProductListObj() {
		super();
	}

	public ProductListObj(List<TravelObj> mTravelObjs, int pageSize) {
		super();
		this.mTravelObjs = mTravelObjs;
		this.pageSize = pageSize;
	}

	public List<TravelObj> getmTravelObjs() {
		return mTravelObjs;
	}

	public void setmTravelObjs(List<TravelObj> mTravelObjs) {
		this.mTravelObjs = mTravelObjs;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
 
   
}

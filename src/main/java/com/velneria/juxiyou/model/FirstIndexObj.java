/*
 * Home screen aggregate that holds three lists: images, hot items and new items. Each list starts
 * empty, so the getters return a usable non-null list until a setter stores null.
 */
package com.velneria.juxiyou.model;

import java.util.ArrayList;
import java.util.List;

public class FirstIndexObj {
	
	private List<HomeImgList> imageList = new ArrayList<HomeImgList>();
	private List<HomeHotList>  hotList = new ArrayList<HomeHotList>();
	private List<HomeNewList>  newList= new ArrayList<HomeNewList>();
	public List<HomeImgList> getImageList() {
		return imageList;
	}
	/**
	 * Setters store the given list reference as is, so later changes to the caller's list show
	 * through here.
	 */
	public void setImageList(List<HomeImgList> imageList) {
		this.imageList = imageList;
	}
	public List<HomeHotList> getHotList() {
		return hotList;
	}
	public void setHotList(List<HomeHotList> hotList) {
		this.hotList = hotList;
	}
	
	
	public List<HomeNewList> getNewList() {
		return newList;
	}
	public void setNewList(List<HomeNewList> newList) {
		this.newList = newList;
	}
	@Override
	public String toString() {
		return "FirstIndexObj [imageList=" + imageList + ", hotList="
				+ hotList + ", newList=" + newList + "]";
	}
	
	
	
	

}

/*
 * One page of new items, paired with sumPage, the total page count the caller uses to decide
 * whether more pages remain.
 */
package com.velneria.juxiyou.model;

import java.util.ArrayList;
import java.util.List;

public class FirstNewObj {

	private int sumPage;
	
	private List<HomeNewList>  newList= new ArrayList<HomeNewList>();
	public int getSumPage() {
		return sumPage;
	}
	/**
	 * The parameter is stored as the total page count, not as a current page index.
	 */
	public void setSumPage(int page) {
		this.sumPage = page;
	}
	
	public List<HomeNewList> getNewList() {
		return newList;
	}
	public void setNewList(List<HomeNewList> newList) {
		this.newList = newList;
	}
	@Override
	public String toString() {
		return "FirstNewObj [newList="
				+ newList + ", sumPage=" + sumPage + "]";
	}
	
	
	
	

}

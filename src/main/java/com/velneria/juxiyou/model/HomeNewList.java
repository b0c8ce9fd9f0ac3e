/*
 * Serializable product entry used in the home page's new-item lists, which FirstIndexObj and
 * FirstNewObj hold. It carries text fields for id, titles, image paths and links, a double sale
 * price, and an int sales count. Each entry also carries sumPageCount, a total page count repeated
 * on every item. No serialVersionUID is declared, so Java derives one from the class shape, and
 * adding or removing fields changes it.
 */
package com.velneria.juxiyou.model;

import java.io.Serializable;

public class HomeNewList implements Serializable {

	private String id;
	private String sorcePath;
	private String  title;
	private String  imgPath;
	private String  gradId;
	private String  integralRebate;
	private String  subtitle;
 	/**
 	 * The price is a binary double, so values such as 0.1 are held approximately; format it before
 	 * display.
 	 */
 	private double  salePrice;
	private int  saleCount;//销量
	/**
	 * The same total page count is stored on each item of a page rather than once on the list.
	 */
	private int sumPageCount;
	private String url;
	private String type;
	
	/**
	 * The order is salePrice, saleCount, sumPageCount, url, type; swapping saleCount and
	 * sumPageCount still compiles because both are int, so check the order at call sites.
	 */
	public HomeNewList(String id, String sorcePath, String title,
			String imgPath, String gradId, String integralRebate,
			String subtitle, double salePrice, int saleCount, int sumPageCount,String url,String type) {
		super();
		this.id = id;
		this.sorcePath = sorcePath;
		this.title = title;
		this.imgPath = imgPath;
		this.gradId = gradId;
		this.integralRebate = integralRebate;
		this.subtitle = subtitle;
		this.salePrice = salePrice;
		this.saleCount = saleCount;
		this.sumPageCount = sumPageCount;
		this.url = url;
		this.type = type;
		
	}

	public int getSumPageCount() {
		return sumPageCount;
	}

	public void setSumPageCount(int sumPageCount) {
		this.sumPageCount = sumPageCount;
	}
    /**
     * Leaves every string null and salePrice, saleCount and sumPageCount at 0, so later code must
     * fill them through the setters.
     */
    public HomeNewList(){
    	
    }
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	

	public String getSorcePath() {
		return sorcePath;
	}

	public void setSorcePath(String sorcePath) {
		this.sorcePath = sorcePath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getGradId() {
		return gradId;
	}

	public void setGradId(String gradId) {
		this.gradId = gradId;
	}

	public String getIntegralRebate() {
		return integralRebate;
	}

	public void setIntegralRebate(String integralRebate) {
		this.integralRebate = integralRebate;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public int getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(int saleCount) {
		this.saleCount = saleCount;
	}
	/**
	 * Includes all twelve fields, so null strings print as the text null.
	 */
	@Override
	public String toString() {
		return "HomeNewList [id=" + id + ", sorcePath=" + sorcePath
				+ ", title=" + title + ", imgPath=" + imgPath + ", gradId="
				+ gradId + ", integralRebate=" + integralRebate + ", subtitle="
				+ subtitle + ", salePrice=" + salePrice + ", saleCount="
				+ saleCount + ", sumPageCount=" + sumPageCount + ", url=" + url
				+ ", type=" + type + "]";
	}

	



	
	
	
}

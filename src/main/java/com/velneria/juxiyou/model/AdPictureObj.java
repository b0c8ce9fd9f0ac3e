/*
 * Serializable carousel-picture entry that holds an image URL and an id. Both fields are public,
 * so they can be read directly as well as through the getters. The empty constructor leaves both
 * fields null.
 */
package com.velneria.juxiyou.model;

import java.io.Serializable;

/**
 * 轮播图
 * 
 *
 */
public class AdPictureObj implements Serializable {
	/**
	 * Keeping this fixed at 1 lets stored instances still deserialize after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	public String focusImgUrl;
	public String id;
	
	public AdPictureObj(){
		
	}
	
	public AdPictureObj(String focusImgUrl, String id) {
		super();
		this.focusImgUrl = focusImgUrl;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFocusImgUrl() {
		return focusImgUrl;
	}

	public void setFocusImgUrl(String focusImgUrl) {
		this.focusImgUrl = focusImgUrl;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "AdPictureObj [focusImgUrl=" + focusImgUrl + ", id=" + id + "]";
	}

	
	
	
}

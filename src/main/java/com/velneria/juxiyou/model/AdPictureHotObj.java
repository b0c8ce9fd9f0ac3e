/*
 * Serializable holder for one banner image path and its id, with value equality over both fields.
 */
package com.velneria.juxiyou.model;

import java.io.Serializable;

/**
 * banner 数据对象
 * 
 *
 *
 */
public class AdPictureHotObj implements Serializable {
	private static final long serialVersionUID = 1L;
	public String hotimgPath;
	public String id;
	
	public AdPictureHotObj(){
		
	}
	
	public AdPictureHotObj(String hotimgPath, String id) {
		super();
		this.hotimgPath = hotimgPath;
		this.id = id;
	}

	@Override
	public int hashCode() {
		// Standard 31-multiplier hash over both fields, with null counting as 0; with both fields
		// null the result is 31*(31*1+0)+0 = 961.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((hotimgPath == null) ? 0 : hotimgPath.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AdPictureHotObj other = (AdPictureHotObj) obj;
		if (hotimgPath == null) {
			if (other.hotimgPath != null)
				return false;
		} else if (!hotimgPath.equals(other.hotimgPath))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHotimgPath() {
		return hotimgPath;
	}

	public void setHotimgPath(String hotimgPath) {
		this.hotimgPath = hotimgPath;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Only hotimgPath is printed, so two objects with different ids can print the same.
		return "AdPictureHotObj [hotimgPath=" + hotimgPath + "]";
	}

	
	
	
}

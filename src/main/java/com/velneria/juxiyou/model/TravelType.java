/*
 * Serializable record of a travel name, an id and an int; its only constructor takes all three, so
 * no no-argument construction is possible.
 */
package com.velneria.juxiyou.model;

import java.io.Serializable;

public class TravelType implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Public fields alongside getters and setters, so direct writes skip the setters.
	 */
	public String travelName;
	public String traveId;
	public int shortnum;
	
	public TravelType(String travelName, String traveId, int shortnum) {
		super();
		this.travelName = travelName;
		this.traveId = traveId;
		this.shortnum = shortnum;
	}

	public String getTravelName() {
		return travelName;
	}

	public void setTravelName(String travelName) {
		this.travelName = travelName;
	}

	public String getTraveId() {
		return traveId;
	}

	public void setTraveId(String traveId) {
		this.traveId = traveId;
	}

	public int getShortnum() {
		return shortnum;
	}

	public void setShortnum(int shortnum) {
		this.shortnum = shortnum;
	}

	
}

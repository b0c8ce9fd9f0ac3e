/*
 * Serializable wrapper around a list of ProductCategory; its only constructor requires that list
 * and stores it as given.
 */
package com.velneria.juxiyou.model;

import java.io.Serializable;
import java.util.List;

public class TravelListObj implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public List<ProductCategory> travelTypes;

	public TravelListObj(List<ProductCategory> travelTypes) {
		super();
		this.travelTypes = travelTypes;
	}
	
}

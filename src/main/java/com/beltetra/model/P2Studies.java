/*
 * Carries a list of P2StudiesData items with two text values, has_data and length. All three are
 * set and read independently.
 */
package com.beltetra.model;

import java.io.Serializable;
import java.util.List;

public class P2Studies implements Serializable{
	
	private static final long serialVersionUID = 7978373065875149826L;
	
	/**
	 * A String rather than a boolean. This class does not derive it from whether data is empty, so
	 * the two may disagree.
	 */
	String has_data;
	String length;
	List<P2StudiesData> data;
	
	public P2Studies() { }
	
	public P2Studies(String has_data, String length, List<P2StudiesData> data) {
		super();
		this.has_data= has_data;
		this.length= length;
		this.data=data;	
	}
	
	public String getHas_data() {
		return has_data;
	}
	
	public void setHas_data(String has_data) {
		this.has_data = has_data;
	}
	
	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public List<P2StudiesData> getData() {
		return data;
	}

	public void setData(List<P2StudiesData> data) {
		this.data = data;
	}
}

/*
 * Holds a list of P2FeedsData items and a length String side by side. The list is stored and
 * returned as given, with no check against length.
 */
package com.beltetra.model;

import java.io.Serializable;
import java.util.List;

public class P2Feeds implements Serializable{	
		
	private static final long serialVersionUID = -4642202303993200583L;
	
	String length;
	List<P2FeedsData> data;
	
	public P2Feeds() {		}
	
	public P2Feeds (String length,List<P2FeedsData> data){
		super();
		this.length=length;
		this.data=data;		
	}
	
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public List<P2FeedsData> getData() {
		return data;
	}
	public void setData(List<P2FeedsData> data) {
		this.data = data;
	}

}

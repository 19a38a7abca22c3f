/*
 * Bundles a list of P2NewsData items with a length held as a String. The class stores and returns
 * both references as given and never compares the length with the list.
 */
package com.beltetra.model;

import java.io.Serializable;
import java.util.List;

public class P2News implements Serializable{
	
	private static final long serialVersionUID = 1766871128481786069L;
	
	String length;
	List<P2NewsData> data;
	
	public P2News() {	}
	
	public P2News (String length,List<P2NewsData> data){
		super();
		this.length=length;
		this.data=data;	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public List<P2NewsData> getData() {
		return data;
	}

	public void setData(List<P2NewsData> data) {
		this.data = data;
	}
}

/*
 * Groups a list of P2GroupData items with a length held as text. It stores and hands back both
 * values without comparing them.
 */
package com.beltetra.model;

import java.io.Serializable;
import java.util.List;

public class P2Group implements Serializable{
	
	private static final long serialVersionUID = -774004914995142216L;
	
	String length;
	List<P2GroupData> data;
	
	public P2Group() {
	}
	
	public P2Group(String length, List<P2GroupData> data) {
		super();
		this.length= length;
		this.data=data;
	}
	
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public List<P2GroupData> getData() {
		return data;
	}
	public void setData(List<P2GroupData> data) {
		this.data = data;
	}
	
	
	
}

/*
 * Pairs a list of P2PushObject entries with a length String. The class keeps both as given and
 * does not check one against the other.
 */
package com.beltetra.model;

import java.io.Serializable;
import java.util.List;

public class P2Push implements Serializable{

	private static final long serialVersionUID = 5346284762645224106L;
	
	String length;
	List<P2PushObject> data;
	
	public P2Push() {
	}
	
	public P2Push(String length, List<P2PushObject> data){	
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

	public List<P2PushObject> getData() {
		return data;
	}

	public void setData(List<P2PushObject> data) {
		this.data = data;
	}

}

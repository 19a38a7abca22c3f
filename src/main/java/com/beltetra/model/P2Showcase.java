/*
 * Wraps a list of P2ShowcaseData items and a length held as text. Both are stored and returned as
 * given, and the length is not compared with the list.
 */
package com.beltetra.model;

import java.io.Serializable;
import java.util.List;

public class P2Showcase implements Serializable{
	
	private static final long serialVersionUID = -8807615093593334968L;
	
	String length;
	List<P2ShowcaseData> data;

	public P2Showcase() {		}
	
	public P2Showcase (String length,List<P2ShowcaseData> data){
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

	public List<P2ShowcaseData> getData() {
		return data;
	}

	public void setData(List<P2ShowcaseData> data) {
		this.data = data;
	}

}

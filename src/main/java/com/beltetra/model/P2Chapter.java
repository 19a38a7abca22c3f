/*
 * Wraps a list of P2ChapterData items together with a length value held as a String. It only
 * stores and returns the two values and adds no checks.
 */
package com.beltetra.model;

import java.io.Serializable;
import java.util.List;

public class P2Chapter implements Serializable{	
	
	private static final long serialVersionUID = 3345444627928950174L;
	
	String length;
	List<P2ChapterData> data;
	
	public P2Chapter() {		
	}
	
	public P2Chapter(String length, List<P2ChapterData> data) {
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

	public List<P2ChapterData> getData() {
		return data;
	}

	public void setData(List<P2ChapterData> data) {
		this.data = data;
	}
	
	

}

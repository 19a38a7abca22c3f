/*
 * Pairs a list of P2ClassData items with a length held as text. The accessors return the stored
 * references, and the class compares neither value.
 */
package com.beltetra.model;

import java.io.Serializable;
import java.util.List;

public class P2Class implements Serializable{
	
	private static final long serialVersionUID = 2789871044248162609L;
	
	String length;
	List<P2ClassData> data;
	
	public P2Class() {		
	}
	
	public P2Class(String length, List<P2ClassData> data){	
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
	public List<P2ClassData> getData() {
		return data;
	}
	public void setData(List<P2ClassData> data) {
		this.data = data;
	}
}

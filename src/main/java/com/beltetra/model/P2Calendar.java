/*
 * Wraps a list of P2CalendarData entries with a length value kept as text. Neither field carries
 * an ORMLite annotation, and this class never checks length against the list size.
 */
package com.beltetra.model;

import java.io.Serializable;
import java.util.List;

public class P2Calendar implements Serializable{
	
	private static final long serialVersionUID = -5205045400866061569L;
	
	String length;
	List<P2CalendarData> data;
	
	public P2Calendar() {
	}

	public P2Calendar (String length,List<P2CalendarData> data){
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

	public List<P2CalendarData> getData() {
		return data;
	}

	public void setData(List<P2CalendarData> data) {
		this.data = data;
	}
}

/*
 * Holds a list of P2LessonData items next to a length String. The two are set and read
 * independently and never compared here.
 */
package com.beltetra.model;

import java.io.Serializable;
import java.util.List;

public class P2Lesson implements Serializable{

	private static final long serialVersionUID = -2332923413607125176L;
	
	String length;
	List<P2LessonData> data;
	
	public P2Lesson() {	}
	
	public P2Lesson(String length, List<P2LessonData> data) {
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

	public List<P2LessonData> getData() {
		return data;
	}

	public void setData(List<P2LessonData> data) {
		this.data = data;
	}
	
	
}

/*
 * Describes one dated calendar entry, stored as an ORMLite row that links to a P2Activity and a
 * P2Studies object through foreign columns.
 */
package com.beltetra.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class P2CalendarData implements Serializable{
	
	private static final long serialVersionUID = -603579737556446675L;
	
	/**
	 * Database-assigned key. Leave it unset when creating, and ORMLite writes the assigned value
	 * back after the insert.
	 */
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField
	String date;
	/**
	 * Creating this row also inserts the linked object when its id is unset, and queries load that
	 * object fully.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	P2Activity activities;
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	P2Studies studies;
	
	public P2CalendarData(){		
	}
	
	public P2CalendarData(String date, P2Activity activities, P2Studies studies){
		super();
		this.date = date;
		this.activities = activities;
		this.studies = studies;
	}
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public P2Activity getActivities() {
		return activities;
	}
	public void setActivities(P2Activity activities) {
		this.activities = activities;
	}
	public P2Studies getStudies() {
		return studies;
	}
	public void setStudies(P2Studies studies) {
		this.studies = studies;
	}
}

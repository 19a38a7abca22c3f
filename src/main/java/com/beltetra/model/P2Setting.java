/*
 * Stores one settings record as an ORMLite row keyed by setting_id, with every value held as a
 * String. The accessors and constructor use news_ names while three fields are named new_. ORMLite
 * takes column names from the field names, so those columns are new_update, new_showcase and
 * new_lesson.
 */
package com.beltetra.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class P2Setting implements Serializable {
	
	private static final long serialVersionUID = 8197663735001225642L;

	/**
	 * Primary key supplied by the caller; generatedId is off.
	 */
	@DatabaseField(id = true,columnName="setting_id",canBeNull=false,generatedId=false)
	private String id;
	/**
	 * Column new_update; the matching accessors are getNews_update and setNews_update.
	 */
	@DatabaseField 
	private String new_update;
	@DatabaseField  
	private String new_showcase;
	@DatabaseField 
	private String new_lesson;
	@DatabaseField  
	private String news_from_dancezone;
	@DatabaseField 
	private String created_at;
	@DatabaseField
	private String updated_at;
	
	public P2Setting() {
		
	}

	/**
	 * The parameters news_update, news_showcase and news_lesson fill the fields new_update,
	 * new_showcase and new_lesson.
	 */
	public P2Setting(String id, String news_update, String news_showcase, String news_lesson,
			String news_from_dancezone, String created_at, String updated_at) {
		super();
		this.id = id;
		this.new_update = news_update;
		this.new_showcase = news_showcase;
		this.new_lesson = news_lesson;
		this.news_from_dancezone = news_from_dancezone;
		this.created_at = created_at;
		this.updated_at = updated_at;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns new_update; renaming that field would also rename its column.
	 */
	public String getNews_update() {
		return new_update;
	}

	public void setNews_update(String news_update) {
		this.new_update = news_update;
	}

	public String getNews_showcase() {
		return new_showcase;
	}

	public void setNews_showcase(String news_showcase) {
		this.new_showcase = news_showcase;
	}

	public String getNews_lesson() {
		return new_lesson;
	}

	public void setNews_lesson(String news_lesson) {
		this.new_lesson = news_lesson;
	}

	public String getNews_from_dancezone() {
		return news_from_dancezone;
	}

	public void setNews_from_dancezone(String news_from_dancezone) {
		this.news_from_dancezone = news_from_dancezone;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}
	
	
}

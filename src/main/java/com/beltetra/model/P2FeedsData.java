/*
 * Represents one feed entry that can be filled from JSON and cached as an ORMLite row. Each entry
 * carries a type string plus three optional links, to a news, showcase or activity record. ORMLite
 * stores each link as the linked row's id and loads the linked object back on query. Nothing in
 * this class ties the type value to which link is set.
 */
package com.beltetra.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class P2FeedsData implements Serializable{
	
 	private static final long serialVersionUID = 7071697650220861747L;
 	
 	/**
 	 * Primary key in column feeds_id, supplied by the caller rather than generated.
 	 */
 	@DatabaseField(id = true,columnName="feeds_id",canBeNull=false,generatedId=false)
	String id;
 	@DatabaseField 
    String type;
 	@DatabaseField  
    String created_at;
 	@DatabaseField
    String updated_at;
 	/**
 	 * Filled from the JSON key news. Only the news record's id is written to this row, and a query
 	 * reloads the whole record.
 	 */
 	@SerializedName("news")
	@DatabaseField(canBeNull = true, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    P2NewsData news;
 	@SerializedName("showcase")
	@DatabaseField(canBeNull = true, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    P2ShowcaseData showcase;
 	@SerializedName("activity")
	@DatabaseField(canBeNull = true, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    P2ActivityData activity;
		
 	
 	public P2FeedsData() {		}
	
 	public P2FeedsData(String id, String type, String created_at, String updated_at, P2NewsData news, P2ShowcaseData showcase, P2ActivityData activity) {
		super();
		this.id = id;
		this.type = type;
		this.created_at = created_at;
		this.updated_at = updated_at;
		this.news = news;
		this.showcase = showcase;
		this.activity = activity;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public P2NewsData getNews() {
		return news;
	}

	public void setNews(P2NewsData news) {
		this.news = news;
	}

	public P2ShowcaseData getShowcase() {
		return showcase;
	}

	public void setShowcase(P2ShowcaseData showcase) {
		this.showcase = showcase;
	}

	public P2ActivityData getActivity() {
		return activity;
	}

	public void setActivity(P2ActivityData activity) {
		this.activity = activity;
	}
}

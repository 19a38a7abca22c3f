/*
 * Holds one activity record that doubles as an ORMLite row and a Serializable value, so one object
 * can be cached in a table and also passed on through Java serialization. Scalar values are kept
 * as text except start_time, which ORMLite writes as a formatted string. picture, like and comment
 * are foreign references stored by id only. None of the three asks ORMLite to create or refresh
 * it, so callers save them separately and refresh them after a query.
 */
package com.beltetra.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

public class P2ActivityData implements Serializable{

  	/**
  	 * Keeps serialized copies loadable after compatible edits to the class; changing it makes
  	 * older serialized copies unreadable.
  	 */
  	private static final long serialVersionUID = 6695642152996413262L;
  	/**
  	 * Primary key in column activities_id. generatedId is off, so the caller supplies the id
  	 * before insert and it must be unique within the table.
  	 */
  	@DatabaseField(id = true,columnName="activities_id",canBeNull=false,generatedId=false)
	String id;
  	@DatabaseField(columnName="pic_id")
  	String picture_id;
	@DatabaseField 
  	String user_length;
	@DatabaseField 
  	String name;
	@DatabaseField  
  	String message;
	/**
	 * Stored as text in the pattern year-month-day hour:minute:second on a 24-hour clock. Because
	 * the pattern is fixed-width and zero-padded, text order matches time order.
	 */
	@DatabaseField (dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
  	Date start_time;
	@DatabaseField 
  	String created_at;
	@DatabaseField 
  	String updated_at;
	/**
	 * Only the P2Picture id goes into this column. After a query the object holds just that id
	 * until it is refreshed, and a null picture leaves the column null.
	 */
	@DatabaseField(canBeNull = true, foreign = true)
  	P2Picture picture;
	@DatabaseField 
  	String start_time_2;
	@DatabaseField 
  	String is_joined;
	@DatabaseField(canBeNull = true,foreign = true)
  	P2Like like;
	@DatabaseField(canBeNull = true, foreign = true)
  	P2Comment comment;
	@DatabaseField 
	String start_time_text;
	@DatabaseField 
	String created_text;
		
	/**
	 * ORMLite needs this no-argument constructor to build instances when reading rows.
	 */
	public P2ActivityData(){	
	}
	
	/**
	 * Assigns each argument to the field of the same name. Most parameters are Strings, so swapped
	 * arguments compile without warning.
	 */
	public P2ActivityData(String id, String picture_id, String user_length, String name, String message, Date start_time,
			String created_at, String updated_at, P2Picture picture, String start_time_2, String is_joined,
			P2Like like, P2Comment comment, String start_time_text, String created_text) {
		
		super();
		this.id = id;
		this.picture_id = picture_id;
		this.user_length = user_length;
		this.name = name;
		this.message = message;
		this.start_time = start_time;
		this.created_at = created_at;
		this.updated_at = updated_at;
		this.picture = picture;
		this.start_time_2 = start_time_2;
		this.is_joined = is_joined;
		this.like = like;
		this.comment = comment;
		this.start_time_text = start_time_text;
		this.created_text = created_text;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getPicture_id() {
		return picture_id;
	}

	public void setPicture_id(String picture_id) {
		this.picture_id = picture_id;
	}

	public String getUser_length() {
		return user_length;
	}

	public void setUser_length(String user_length) {
		this.user_length = user_length;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Date getStart_time() {
		return start_time;
	}

	public void setStart_time(Date start_time) {
		this.start_time = start_time;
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

	public P2Picture getPicture() {
		return picture;
	}

	public void setPicture(P2Picture picture) {
		this.picture = picture;
	}

	public String getStart_time_2() {
		return start_time_2;
	}

	public void setStart_time_2(String start_time_2) {
		this.start_time_2 = start_time_2;
	}

	public String getIs_joined() {
		return is_joined;
	}

	public void setIs_joined(String is_joined) {
		this.is_joined = is_joined;
	}

	public P2Like getLike() {
		return like;
	}

	public void setLike(P2Like like) {
		this.like = like;
	}

	public P2Comment getComment() {
		return comment;
	}

	public void setComment(P2Comment comment) {
		this.comment = comment;
	}

	public String getStart_time_text() {
		return start_time_text;
	}

	public void setStart_time_text(String start_time_text) {
		this.start_time_text = start_time_text;
	}

	public String getCreated_text() {
		return created_text;
	}

	public void setCreated_text(String created_text) {
		this.created_text = created_text;
	}
}

/*
 * Represents one group as an ORMLite row, with most values kept as Strings and a linked
 * P2GroupVideo held as a foreign reference. The video link is written as the video's id and loaded
 * back in full on query, while video_id is a separate plain column. Nothing here keeps the two in
 * step, so code that changes one must update the other itself.
 */
package com.beltetra.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class P2GroupData implements Serializable{

  	private static final long serialVersionUID = -774004914995142216L;

  	/**
  	 * Primary key in column group_id. The caller sets it, since generatedId is off.
  	 */
  	@DatabaseField(id = true,columnName="group_id",canBeNull=false,generatedId=false)
  	private String id;
	
  	/**
  	 * The column name cls_id differs from the field name, so raw queries and column lookups must
  	 * use cls_id rather than class_id.
  	 */
  	@DatabaseField(columnName = "cls_id")
  	private String class_id;
  	/**
  	 * Stored in column vid_id. This plain id is separate from the foreign video field below.
  	 */
  	@DatabaseField(columnName = "vid_id")
  	private String video_id;
	@DatabaseField
  	private String name;
	@DatabaseField
  	private String description;
	@DatabaseField
  	private String user_length;
	@DatabaseField
  	private String register_length;
	@DatabaseField
  	private String created_at;
	@DatabaseField
  	private String updated_at;
	/**
	 * Nullable link stored as the video's id. foreignAutoRefresh loads the full P2GroupVideo when
	 * a group row is read.
	 */
	@DatabaseField(canBeNull = true, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
  	private P2GroupVideo video;
		
	@DatabaseField
  	private String start_time_2;
	@DatabaseField
  	private String obj_type;	
  	
	
	public P2GroupData(){	}
	
	/**
	 * Copies each argument into the field of the same name. Eleven of the twelve parameters are
	 * Strings, so a swap still compiles.
	 */
	public P2GroupData(String id, String class_id, String video_id, String name, String description,
			String user_length, String register_length, String created_at, String updated_at,
			P2GroupVideo video, String start_time_2, String obj_type) {
		super();
		this.id = id;
		this.class_id = class_id;
		this.video_id = video_id;
		this.name = name;
		this.description = description;
		this.user_length = user_length;
		this.register_length = register_length;
		this.created_at = created_at;
		this.updated_at = updated_at;
		this.video = video;
		this.start_time_2 = start_time_2;
		this.obj_type = obj_type;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getClass_id() {
		return class_id;
	}
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
	public String getVideo_id() {
		return video_id;
	}
	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getUser_length() {
		return user_length;
	}
	public void setUser_length(String user_length) {
		this.user_length = user_length;
	}
	public String getRegister_length() {
		return register_length;
	}
	public void setRegister_length(String register_length) {
		this.register_length = register_length;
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
	public P2GroupVideo getVideo() {
		return video;
	}
	public void setVideo(P2GroupVideo video) {
		this.video = video;
	}
	public String getStart_time_2() {
		return start_time_2;
	}
	public void setStart_time_2(String start_time_2) {
		this.start_time_2 = start_time_2;
	}
	public String getObj_type() {
		return obj_type;
	}
	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}
}

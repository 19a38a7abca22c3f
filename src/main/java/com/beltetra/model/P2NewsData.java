/*
 * Represents one news item both as an ORMLite row and as a Serializable value. Text fields,
 * including the media_type, picture_id and video_id columns, sit beside foreign links to a
 * picture, a like and a comment. Those three links store only the linked row's id and are neither
 * auto-created nor auto-refreshed. They must be saved on their own, and refreshed after a query to
 * read more than the id.
 */
package com.beltetra.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class P2NewsData implements Serializable{
	
  	private static final long serialVersionUID = -2310539848290720945L;
	
  	/**
  	 * Primary key in column news_id, assigned by the caller and not generated.
  	 */
  	@DatabaseField(id = true,columnName="news_id",canBeNull=false,generatedId=false)
	String	id;
	@DatabaseField
  	String	name;
	@DatabaseField 
  	String	message;
	@DatabaseField 
  	String	media_type;
	/**
	 * Kept in column pic_id. It is independent of the picture link, and this class does not keep
	 * the two matched.
	 */
	@DatabaseField(columnName="pic_id")
  	String	picture_id;
	@DatabaseField 
  	String	video_id;
	@DatabaseField 
  	String	created_at;
	@DatabaseField 
  	String	updated_at;
	/**
	 * After a query this P2Picture carries only its id, and a null picture stores a null column.
	 */
	@DatabaseField(canBeNull = true, foreign = true)
  	P2Picture picture;
    @DatabaseField(canBeNull = true, foreign = true)
  	P2Like like;
    @DatabaseField(canBeNull = true, foreign = true)
  	P2Comment comment;
    @DatabaseField 
  	String	created_text;	

    
  /**
   * ORMLite requires this no-argument constructor to instantiate rows.
   */
  public P2NewsData(){	}
  
  	/**
  	 * Assigns each argument to its like-named field. The long run of String parameters means
  	 * swapped arguments compile silently.
  	 */
  	public P2NewsData(String id, String name, String message, String media_type, String picture_id,
  			String video_id, String created_at, String updated_at, P2Picture picture, P2Like like, P2Comment comment,
			String created_text) {
		super();
		this.id = id;
		this.name = name;
		this.message = message;
		this.media_type = media_type;
		this.picture_id = picture_id;
		this.video_id = video_id;
		this.created_at = created_at;
		this.updated_at = updated_at;
		this.picture = picture;
		this.like = like;
		this.comment = comment;
		this.created_text = created_text;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getMedia_type() {
		return media_type;
	}

	public void setMedia_type(String media_type) {
		this.media_type = media_type;
	}

	public String getPicture_id() {
		return picture_id;
	}

	public void setPicture_id(String picture_id) {
		this.picture_id = picture_id;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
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

	public String getCreated_text() {
		return created_text;
	}

	public void setCreated_text(String created_text) {
		this.created_text = created_text;
	}
}

/*
 * Holds one lesson video as an ORMLite row that is also Serializable: its text fields, the owning
 * chapter's id, and flags kept as strings; only accessors are defined, so values such as is_public
 * and can_see are never parsed here.
 */
package com.beltetra.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Lesson video row keyed by the assigned string id in column video_id. link is the video file
 * URL; can_see "1" lets the user play it.
 */
public class P2VideoData implements Serializable {

	private static final long serialVersionUID = -5956684149011561207L;

	/**
	 * The primary key is neither generated nor nullable, so an id must be set before the row is
	 * stored.
	 */
	@DatabaseField(id = true, columnName = "video_id", canBeNull = false, generatedId = false)
	String id;
	/**
	 * The chapter id is stored in column cp_id, which P2VideoDataDB queries.
	 */
	@DatabaseField(columnName = "cp_id")
	String chapter_id;
	@DatabaseField
	String name;
	@DatabaseField
	String description;
	@DatabaseField
	String is_public;
	@DatabaseField
	String thumb;
	@DatabaseField
	String link;
	@DatabaseField
	String color;
	@DatabaseField
	String can_see;

	/**
	 * No-argument constructor, which ORMLite uses to build the rows it reads.
	 */
	public P2VideoData() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getChapter_id() {
		return chapter_id;
	}

	/**
	 * A new chapter id affects queries on cp_id only after the row is saved again.
	 */
	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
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

	public String getIs_public() {
		return is_public;
	}

	public void setIs_public(String is_public) {
		this.is_public = is_public;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getCan_see() {
		return can_see;
	}

	public void setCan_see(String can_see) {
		this.can_see = can_see;
	}
}

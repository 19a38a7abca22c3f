package com.beltetra.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Showcase video row keyed by the assigned string id in column showcase_id. duration is in
 * seconds and view_count a count, both as text.
 */
public class P2ShowcaseData implements Serializable {

	private static final long serialVersionUID = 4549407409878339892L;

	/**
	 * The id comes from the data, not from the database; saving with a known id meets the existing
	 * row.
	 */
	@DatabaseField(id = true, columnName = "showcase_id", canBeNull = false, generatedId = false)
	String id;
	@DatabaseField
	String name;
	@DatabaseField
	String description;
	@DatabaseField
	String thumb;
	@DatabaseField
	String duration;
	@DatabaseField
	String view_count;
	@DatabaseField
	String youtube_id;
	@DatabaseField
	String created_text;
	/**
	 * Like and comment are plain foreign references, as in P2NewsData: only their ids are stored
	 * here and their rows are saved separately.
	 */
	@DatabaseField(canBeNull = true, foreign = true)
	P2Like like;
	/**
	 * Without auto-refresh, a loaded showcase has like and comment objects holding only their ids
	 * until refreshed.
	 */
	@DatabaseField(canBeNull = true, foreign = true)
	P2Comment comment;

	/**
	 * ORMLite needs this no-argument constructor to build rows from query results.
	 */
	public P2ShowcaseData() {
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getView_count() {
		return view_count;
	}

	public void setView_count(String view_count) {
		this.view_count = view_count;
	}

	public String getYoutube_id() {
		return youtube_id;
	}

	public void setYoutube_id(String youtube_id) {
		this.youtube_id = youtube_id;
	}

	public String getCreated_text() {
		return created_text;
	}

	public void setCreated_text(String created_text) {
		this.created_text = created_text;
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
}

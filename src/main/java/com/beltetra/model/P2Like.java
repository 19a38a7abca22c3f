package com.beltetra.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Like summary of one object: the like count and whether the signed-in user likes it, both as
 * text ("3", "true").
 */
public class P2Like implements Serializable {

	private static final long serialVersionUID = -392075931545191961L;

	/**
	 * P2ShowcaseData stores this id in its like column.
	 */
	@DatabaseField(id = true, columnName = "like_id", canBeNull = false, generatedId = false)
	String id;
	@DatabaseField
	String length;
	@DatabaseField
	String is_liked;

	/**
	 * ORMLite needs this no-argument constructor.
	 */
	public P2Like() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getIs_liked() {
		return is_liked;
	}

	public void setIs_liked(String is_liked) {
		this.is_liked = is_liked;
	}
}

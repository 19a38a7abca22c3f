package com.beltetra.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Picture row keyed by the assigned string id in column picture_id; link is the image URL.
 */
public class P2Picture implements Serializable {

	/**
	 * P2JoinUsData stores this object serialized in its own row; changing this number makes such
	 * rows unreadable.
	 */
	private static final long serialVersionUID = -1916790710698337540L;

	@DatabaseField(id = true, columnName = "picture_id", canBeNull = false, generatedId = false)
	String id;
	@DatabaseField
	String link;

	public P2Picture() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}

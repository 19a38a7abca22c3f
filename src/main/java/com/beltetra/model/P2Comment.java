/*
 * Holds the comment count of one object as an ORMLite row that is also Serializable; its id is
 * assigned, not generated, and P2ShowcaseData refers to this row through its foreign comment
 * field.
 */
package com.beltetra.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Comment summary of one object; length is the comment count as text.
 */
public class P2Comment implements Serializable {

	private static final long serialVersionUID = -3935355824499623041L;

	@DatabaseField(id = true, columnName = "comment_id", canBeNull = false, generatedId = false)
	String id;
	@DatabaseField
	String length;

	public P2Comment() {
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
}

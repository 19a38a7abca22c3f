package com.beltetra.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Chapter row keyed by the assigned string id in column chapter_id.
 */
public class P2ChapterData implements Serializable {

	/**
	 * Kept fixed so serialized copies of this class stay readable.
	 */
	private static final long serialVersionUID = 5060922638628878816L;

	/**
	 * The id comes from the data, not from the database, so saving a chapter with a known id meets
	 * its existing row.
	 */
	@DatabaseField(id = true, columnName = "chapter_id", canBeNull = false, generatedId = false)
	String id;
	/**
	 * The lesson id is stored in column ls_id, which P2ChapterDataDB queries.
	 */
	@DatabaseField(columnName = "ls_id")
	String lesson_id;
	@DatabaseField
	String name;
	@DatabaseField
	String description;
	@DatabaseField
	String color;
	/**
	 * The picture row is saved separately by P2ChapterDataDB; auto-refresh loads its link back
	 * with the chapter.
	 */
	@DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
	P2Picture picture;

	/**
	 * ORMLite needs this no-argument constructor to build rows from query results.
	 */
	public P2ChapterData() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLesson_id() {
		return lesson_id;
	}

	public void setLesson_id(String lesson_id) {
		this.lesson_id = lesson_id;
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

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public P2Picture getPicture() {
		return picture;
	}

	public void setPicture(P2Picture picture) {
		this.picture = picture;
	}
}

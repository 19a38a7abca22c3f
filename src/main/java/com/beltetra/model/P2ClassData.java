/*
 * Holds one class as an ORMLite table row that is also Serializable, with plain accessors and no
 * checks on any value; the primary key is neither generated nor nullable, so an id must be set
 * before the row is stored.
 */
package com.beltetra.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Class row keyed by the assigned string id in column class_id; color is "#RRGGBB".
 */
public class P2ClassData implements Serializable {

	private static final long serialVersionUID = -5771806137693213452L;

	@DatabaseField(id = true, columnName = "class_id", canBeNull = false, generatedId = false)
	String id;
	@DatabaseField
	String name;
	@DatabaseField
	String color;
	@DatabaseField
	String logo_link;

	public P2ClassData() {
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

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getLogo_link() {
		return logo_link;
	}

	public void setLogo_link(String logo_link) {
		this.logo_link = logo_link;
	}
}

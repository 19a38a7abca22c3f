/*
 * Stores the studio's contact fields as one ORMLite row that can also be passed whole as a
 * Serializable; only accessors are defined, so nothing checks the format of any value.
 */
package com.beltetra.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * The studio's contact details, one row keyed by the assigned string id in column joinus_id.
 */
public class P2JoinUsData implements Serializable {

	private static final long serialVersionUID = -4327207561710367868L;

	/**
	 * The primary key is neither generated nor nullable, so an id must be set before the row is
	 * stored.
	 */
	@DatabaseField(id = true, columnName = "joinus_id", canBeNull = false, generatedId = false)
	String id;
	@DatabaseField
	String phone;
	@DatabaseField
	String website;
	@DatabaseField
	String email;
	@DatabaseField
	String line;
	@DatabaseField
	String facebook;
	@DatabaseField
	String twitter;
	@DatabaseField
	String youtube;
	/**
	 * Kept inside this row as a serialized object, since P2JoinUsDataDB saves only this row.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	P2Picture picture;

	/**
	 * No-argument constructor, which ORMLite needs to build the rows it reads.
	 */
	public P2JoinUsData() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public String getYoutube() {
		return youtube;
	}

	public void setYoutube(String youtube) {
		this.youtube = youtube;
	}

	public P2Picture getPicture() {
		return picture;
	}

	/**
	 * The picture is written into this row's column as serialized bytes, so a change to it reaches
	 * the database only when this row is saved again.
	 */
	public void setPicture(P2Picture picture) {
		this.picture = picture;
	}
}

/*
 * Holds the signed-in user's name and the phone and email fields as ORMLite columns and as
 * Serializable state; P2User carries one of these beside the session token.
 */
package com.beltetra.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Signed-in user's profile keyed by the assigned string id in column user_id.
 */
public class P2UserData implements Serializable {

	private static final long serialVersionUID = 857498461088784070L;

	/**
	 * The primary key is neither generated nor nullable, so an id must be set before the profile
	 * row is stored.
	 */
	@DatabaseField(id = true, columnName = "user_id", canBeNull = false, generatedId = false)
	String id;
	@DatabaseField
	String username;
	@DatabaseField
	String phone_show;
	@DatabaseField
	String email_show;

	public P2UserData() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhone_show() {
		return phone_show;
	}

	public void setPhone_show(String phone_show) {
		this.phone_show = phone_show;
	}

	public String getEmail_show() {
		return email_show;
	}

	public void setEmail_show(String email_show) {
		this.email_show = email_show;
	}
}

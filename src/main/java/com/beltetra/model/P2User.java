package com.beltetra.model;

import java.io.Serializable;

/**
 * Answer of a sign-in: the session token and the user's profile.
 */
public class P2User implements Serializable {

	/**
	 * Kept fixed so serialized copies of this class stay readable.
	 */
	private static final long serialVersionUID = -4940765810697241258L;

	String token;
	P2UserData user;

	public P2User() {
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public P2UserData getUser() {
		return user;
	}

	public void setUser(P2UserData user) {
		this.user = user;
	}
}

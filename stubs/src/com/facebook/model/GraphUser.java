/*
 * Stand-in for the Facebook SDK 3.x GraphUser, written for this project from the app's calls; not the
 * SDK's code. A profile made from a map of its properties (id, name, email, first_name, last_name,
 * birthday), as a test gives it to Session.openForTest.
 */
package com.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class GraphUser {

	private final Map<String, Object> properties;

	/**
	 * A class here; the SDK's GraphUser is an interface.
	 */
	public GraphUser(Map<String, ?> properties) {
		this.properties = new HashMap<String, Object>(properties);
	}

	public String getId() {
		return text("id");
	}

	public String getName() {
		return text("name");
	}

	public String getFirstName() {
		return text("first_name");
	}

	public String getLastName() {
		return text("last_name");
	}

	public String getBirthday() {
		return text("birthday");
	}

	public Object getProperty(String propertyName) {
		return properties.get(propertyName);
	}

	private String text(String propertyName) {
		Object value = properties.get(propertyName);
		return value == null ? null : value.toString();
	}
}

/*
 * Serializable holder for one text, with no ORMLite annotations, so it is not stored as a table
 * row.
 */
package com.beltetra.model;

import java.io.Serializable;

/**
 * Text of a system notification.
 */
public class P2Message implements Serializable {

	private static final long serialVersionUID = 487397073637337643L;

	String message;

	public P2Message() {
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}

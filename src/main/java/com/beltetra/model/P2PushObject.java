package com.beltetra.model;

import java.io.Serializable;

/**
 * One notification: the type (news, showcase, activity, lesson, message) and id of the object it
 * points to, its text, and read "1" once read.
 */
public class P2PushObject implements Serializable {

	/**
	 * Passed between activities under "obj_push" through Serializable, so this number must stay
	 * fixed.
	 */
	private static final long serialVersionUID = 2990144955642780015L;

	String id;
	String object_id;
	String type;
	String message;
	String read;

	/**
	 * Carries no DatabaseField annotations, so it is not a database row.
	 */
	public P2PushObject() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getObject_id() {
		return object_id;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}
}

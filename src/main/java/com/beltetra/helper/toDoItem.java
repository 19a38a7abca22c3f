/*
 * Holds a single registration id string behind a getter and a final setter.
 */
package com.beltetra.helper;

@SuppressWarnings("unused")
public class toDoItem {
	private String mRegistrationId;
	
	public String getmRegistrationId() {
		return mRegistrationId;
	}

	public final void setmRegistrationId(String mRegistrationId) {
		this.mRegistrationId = mRegistrationId;
	}
}

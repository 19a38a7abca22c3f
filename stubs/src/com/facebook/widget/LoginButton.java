/*
 * Stand-in for the Facebook SDK 3.x LoginButton, written for this project from the app's calls; not
 * the SDK's code. A plain button: a tap opens no session (a test opens one with Session.openForTest).
 */
package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.List;

public class LoginButton extends Button {

	// Kept as given; the stand-in asks for no login with them.
	private Fragment fragment;
	private List<String> readPermissions;

	public LoginButton(Context context) {
		super(context);
		setDefaultText();
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDefaultText();
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public void setReadPermissions(List<String> permissions) {
		this.readPermissions = permissions;
	}

	/**
	 * The text never changes to log out, unlike the SDK's button.
	 */
	private void setDefaultText() {
		if (getText().length() == 0) {
			setText("Log in with Facebook");
		}
	}
}

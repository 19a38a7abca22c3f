/*
 * Stand-in for the Facebook SDK 3.x FacebookOperationCanceledException, written for this project from
 * the app's calls; not the SDK's code.
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

	private static final long serialVersionUID = 1L;

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}

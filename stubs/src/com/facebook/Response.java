/*
 * Stand-in for the Facebook SDK 3.x Response, written for this project from the app's calls; not the
 * SDK's code. The app only checks that a response arrived.
 */
package com.facebook;

public class Response {

	Response() {
	}
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.beltetra.helper;

public class RegisterValidation {
	
}

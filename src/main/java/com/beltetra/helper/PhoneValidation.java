package com.beltetra.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneValidation {

	private String PhoneNumber = "0123456789";
	private static final String PHONE_PATTERN = "\\d{10}";
	
	private Pattern pattern = Pattern.compile(PHONE_PATTERN);
	private Matcher matcher;
	
	/**
	 * Validate phone number with regular expression
	 * 
	 * @param phone
	 *            phone number for validation
	 * @return true valid phone number, false invalid phone number
	 */
	public boolean Validation(final String phone) {

		// Whole input must be exactly ten digits: "0123456789" passes, "012-345-6789" and nine
		// digits fail.
		matcher = pattern.matcher(phone);
		return matcher.matches();

	}
}

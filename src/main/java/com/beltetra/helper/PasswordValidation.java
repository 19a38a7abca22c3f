package com.beltetra.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidation {

	
	private static final String PASSWORD_PATTERN = "(.{4,20})";

	private Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
	private Matcher matcher;

	/**
	 * Validate password with regular expression
	 * 
	 * @param password
	 *            password for validation
	 * @return true valid password, false invalid password
	 */
	public boolean Validation(final String password) {

		// matches() must cover the whole input, so 4 to 20 characters pass, line breaks excepted;
		// "abc" fails.
		matcher = pattern.matcher(password);
		return matcher.matches();

	}
	
	
}

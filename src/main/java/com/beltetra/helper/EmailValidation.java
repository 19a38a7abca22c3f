package com.beltetra.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailValidation {

	private static final String EMAIL_PATTERN = "[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}";

	private Pattern pattern = Pattern.compile(EMAIL_PATTERN);
	private Matcher matcher;

	/**
	 * Validate e-mail address with regular expression
	 * 
	 * @param email
	 *            e-mail address for validation
	 * @return true valid e-mail address, false invalid e-mail address
	 */
	public boolean Validation(final String email) {

		matcher = pattern.matcher(email);
		return matcher.matches();

	}
}

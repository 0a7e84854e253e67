package com.garrano.api.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accepts phone numbers made only of digits: either 9 digits,
 * or 10 to 11 digits.
 */
public class PhoneNumberValidator {

	/**
	 * Both alternatives are digits only: 2+7 gives 9 digits and 3 or 4 plus 7 gives 10 or 11.
	 * Spaces, '+' and dashes never match.
	 */
	private static final String PHONE_NUMBER_PATTERN = "^(\\d{2}|\\d{2})\\d{7}$|^(\\d{3}|\\d{4})\\d{7}$";
	private Pattern pattern;
	private Matcher matcher;

	public PhoneNumberValidator() {
		pattern = Pattern.compile(PHONE_NUMBER_PATTERN);
	}

	/**
	 * Validate phone number with regular expression
	 *
	 * @param phoneNumber phoneNumber for validation
	 * @return true valid phoneNumber, false invalid phoneNumber
	 */
	public boolean validate(final String phoneNumber) {

		// A null phoneNumber throws NullPointerException.
		matcher = pattern.matcher(phoneNumber);
		return matcher.matches();

	}


}

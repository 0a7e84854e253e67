package com.garrano.si.utils;

/**
 * Checks e-mail addresses with the pattern of Util.isValidEmail.
 */
public class EmailValidator {

    public boolean validate(final String email) {
        return Util.isValidEmail(email);
    }
}

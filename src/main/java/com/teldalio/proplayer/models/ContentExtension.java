/*
 * Carries an extension string and an extensionDecoder value that defaults to 0.
 */
package com.teldalio.proplayer.models;

public class ContentExtension {

	public String extension;

	public int extensionDecoder = 0;
}

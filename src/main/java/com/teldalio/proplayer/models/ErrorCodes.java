/*
 * Integer error codes held as interface constants; EMPTY is -1 and the others count up from 0.
 */
package com.teldalio.proplayer.models;

public interface ErrorCodes {

	int EMPTY = -1;
	int PLAYER_ERROR = 0;
	int NOT_AVAILABLE_MEDIA_CONTENT = 1;
	int NO_INTERNET_CONNECTION = 2;

}

/*
 * Carries a single log id for player statistics.
 */
package com.garrano.api.data;

public class PlayerStatistic {
	public int logId;
}

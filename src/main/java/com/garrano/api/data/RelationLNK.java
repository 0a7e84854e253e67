/*
 * Holds the child pids of a link item, read from ChildPids.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class RelationLNK {
	@SerializedName("ChildPids")
	public String[] childPids;
}

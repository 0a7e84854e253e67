/*
 * Lets an item report an id string; LNK returns its pId.
 */
package com.garrano.api.data;

public interface ISection {
	String getSectionItemId();
}

/*
 * Holds one key/value request parameter. Sorting orders parameters by key, which must be non-null.
 */
package com.garrano.api.data;

public class RequestParameter extends AbstractModel implements Comparable<RequestParameter> {
	public String key;
	public String value;

	@Override
	public int compareTo(RequestParameter o) {
		return key.compareTo(o.key);
	}
}

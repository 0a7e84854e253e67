/*
 * Holds a registered device with its id, name, serial and creation time in seconds; equality and
 * hashing cover all four fields.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Device {

	public long id;
	public String name;
	@SerializedName("time")
	public long createAt;
	public String serial;

	/**
	 * Converts the seconds-based time to milliseconds, so 5 becomes 5000.
	 */
	public long getCreateAtInMillsec() {
		return createAt * 1000;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Device)) return false;
		Device device = (Device) o;
		return id == device.id &&
				createAt == device.createAt &&
				Objects.equals(name, device.name) &&
				Objects.equals(serial, device.serial);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name, createAt, serial);
	}


}

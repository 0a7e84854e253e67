/*
 * Per operating system, holds a version, force flag and store URL for TV and for mobile.
 */
package com.garrano.api.data;

public class CMSVersionVariant {
	public String os;
	public DeviceType type;

	public class DeviceType {
		public Version tv;
		public Version mobile;
	}

	public class Version {
		public String version;
		public boolean force;
		public String storeUrl;
	}
}

package com.quararex.mobilelogin;

/** A device model and OS version on which SMS are intercepted. */
public class InterceptDevice {
	final String device;
	final String osVersion;

	public InterceptDevice(String device, String osVersion) {
		this.device = device;
		this.osVersion = osVersion;
	}
}

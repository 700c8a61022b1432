/*
 * Stand-in for the sign-in service's settings, which the first commit leaves out: its hosts are .example
 * names that stubs/hosts points at this machine (stubs/server's MobileLoginHost answers there), and the
 * SMS number is a fictional one.
 */
package com.quararex.mobilelogin;

import com.quararex.mobilelogin.api.ResultCodes;

import java.util.Arrays;
import java.util.Collection;

public class SdkConfig {
	public static final String[] HOSTS = { "http://login.mobile.example", "http://login2.mobile.example" };
	public static final int PRIMARY = 0;
	public static final int BACKUP = 1;
	public static final String BASE_PATH = "/mobilelogin";
	/** Where the upstream login SMS goes. */
	public static final String SMS_NUMBER = "5550100";
	/** Answers of the login check that mean "ask again". */
	public static final Collection<Integer> RETRY_CODES = Arrays.asList(ResultCodes.NETWORK_ERROR, ResultCodes.SMS_NOT_RECEIVED);
}

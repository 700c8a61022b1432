/*
 * Lists the integer codes that the login engine and the sign-in service report, 0 for success and
 * negative values for failures. getMessage turns each into an English message for the user.
 */
package com.quararex.mobilelogin.api;

/** The engine's and the sign-in service's result codes. */
public class ResultCodes {
	public static final int OK = 0;
	public static final int NETWORK_ERROR = -10801001;
	public static final int NO_IMSI = -10801004;
	public static final int NO_SIM = -10801013;
	public static final int NETWORK_OPERATOR_REFUSED = -10801014;
	public static final int SMS_NOT_SENT = -10801015;
	public static final int SIM_OPERATOR_REFUSED = -10801016;
	public static final int LOGIN_BUSY = -10801019;
	public static final int SMS_NOT_RECEIVED = -10801020;
	public static final int WRONG_CODE = -10801021;
	public static final int UNKNOWN_SESSION = -10801022;

	/**
	 * A code not listed here, such as a new one from the service, falls to the default text with
	 * the number in it; for example, -5 gives "Login failed (-5)".
	 */
	public static String getMessage(int code) {
		switch (code) {
		case OK: return "OK";
		// LoginApi also uses this message when a call fails or its reply is not valid JSON.
		case NETWORK_ERROR: return "The sign-in service cannot be reached";
		case NO_IMSI: return "The SIM card cannot be read";
		case NO_SIM: return "No SIM card";
		case NETWORK_OPERATOR_REFUSED: return "The network is outside mainland China";
		case SMS_NOT_SENT: return "The SMS could not be sent";
		case SIM_OPERATOR_REFUSED: return "The SIM card is from outside mainland China";
		case LOGIN_BUSY: return "A login is already running";
		case SMS_NOT_RECEIVED: return "The SMS has not reached the sign-in service yet";
		case WRONG_CODE: return "Wrong SMS code";
		case UNKNOWN_SESSION: return "Unknown login session";
		default: return "Login failed (" + code + ")";
		}
	}
}

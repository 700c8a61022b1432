package com.mirovik.vku.data;

/**
 * 应用程序日志开关类。
 * <p>
 * 默认为false，即不输出日志。
 * 
 * @see AppLog
 */
public class LogSwitch {

	/**
	 * AppLog reads this on every call, so changing it at runtime takes effect at once.
	 */
	public static boolean enabled = false;

}

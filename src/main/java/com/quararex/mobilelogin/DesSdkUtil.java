package com.quararex.mobilelogin;

import android.content.Context;

/**
 * 解/加密的散类
 *
 */
public class DesSdkUtil {
	/**
	 * 加密
	 * @param str_msg 加密的内容
	 * @param guid 提供密钥的guid
	 * @param context
	 * @return
	 */
	public static String encrypt(String str_msg, Guid guid, Context context) {
		String key;
		if (guid == null) {
			key = "" + KeyUtil.getDefaultKey(context);
		} else {
			key = guid.getKey();
		}
		DesCipher des = new DesCipher(key);
		String shellcode = des.encrypt(str_msg);
		LogUtil.verbose("DesSdkUtil", " msg " + str_msg + " end ");
		return shellcode;
	}

	/**
	 * 解密
	 * @param msg 待解密内容
	 * @param guid 提供密钥的guid
	 * @param context
	 * @return
	 */
	public static String decrypt(String msg, Guid guid, Context context) {
		String key;
		if (guid == null) {
			key = "" + KeyUtil.getDefaultKey(context);
		} else {
			key = guid.getKey();
		}
		DesCipher des = new DesCipher(key);
		String plaincode = des.decrypt(msg);
		return plaincode;
	}
}

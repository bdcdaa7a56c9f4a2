/*
 * Prefixes the password with a fixed string and returns that string's hashCode as decimal text.
 */
package org.tallevik.eryaclient.util;

public class EncryptUtil {
	public static String encryptPwd(String rawPwd) {
		String encryptedPwd = "out" + rawPwd;
		return encryptedPwd.hashCode() + "";
	}
}

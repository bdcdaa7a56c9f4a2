/*
 * Both checks reject null; user names need 3 to 20 letters, digits or underscores, and passwords
 * need 6 to 40 characters of any kind.
 */
package org.tallevik.eryaclient.util;

public class Validator {
	public static boolean isValidUserName(String userName) {
		if (userName != null && userName.matches("[A-Za-z0-9_]{3,20}")) {
			return true;
		}
		return false;
	}

	public static boolean isValidPwd(String pwd) {
		if (pwd != null && pwd.length() >= 6 && pwd.length() <= 40) {
			return true;
		}
		return false;
	}
}

/*
 * Rates password strength on a 1 to 5 scale from length and character mix, and lengthens weak
 * passwords with random characters drawn from a SecureRandom. padPassword decides through
 * getStrength, appendPadding draws its characters from randomString, and the digit-only and
 * letter-only checks feed the rating.
 */
package com.drarivik.mPrivacy.util;

import java.security.SecureRandom;
import java.util.Random;

public final class PasswordUtils {

	private static final int MIN_LENGTH = 4;
	private static final int TARGET_LENGTH = 10;

	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;
	public static final int LEVEL_4 = 4;
	public static final int LEVEL_5 = 5;

	/**
	 * Rates a password from 1 (weak) to 5 (strong) by its length and by
	 * whether it consists only of digits or only of letters.
	 */
	public static int getStrength(String pw) {
		// Up to 4 characters, length alone decides, so the empty string rates 1. Above that, each
		// length band gives mixed passwords one level more than all-digit or all-letter ones:
		// "abc12345" (8 chars, mixed) rates 3 and "abcdefgh" rates 2.
		if (pw.length() <= MIN_LENGTH) {
			return 1;
		} else if (pw.length() < 6
				&& (isDigitsOnly(pw) || isLettersOnly(pw))) {
			return 1;
		} else if (pw.length() < 6
				&& !isDigitsOnly(pw)
				&& !isLettersOnly(pw)) {
			return 2;
		} else if (pw.length() >= 6
				&& pw.length() <= 9
				&& (isDigitsOnly(pw) || isLettersOnly(pw))) {
			return 2;
		} else if (pw.length() >= 6
				&& pw.length() <= 9
				&& !isDigitsOnly(pw)
				&& !isLettersOnly(pw)) {
			return 3;
		} else if (pw.length() >= 10
				&& pw.length() <= 14
				&& (isDigitsOnly(pw) || isLettersOnly(pw))) {
			return 3;
		} else if (pw.length() >= 10
				&& pw.length() <= 14
				&& !isDigitsOnly(pw)
				&& !isLettersOnly(pw)) {
			return 4;
		} else if (pw.length() > 14
				&& (isDigitsOnly(pw) || isLettersOnly(pw))) {
			return 4;
		} else if (pw.length() > 14
				&& !isDigitsOnly(pw)
				&& !isLettersOnly(pw)) {
			return 5;
		} else {
			return 4;
		}
	}
	
	public static String padPassword(String pw) {
		if (getStrength(pw) <= 3) {
			pw = appendPadding(pw);
		}
		return pw;
	}

	private static String appendPadding(String pw) {
		int padding = 0;
		// Short passwords are brought up to ten characters and longer ones get four more: "abc"
		// gains 7 random characters to reach 10, while an 8-character password gains 4 and reaches
		// 12.
		if (TARGET_LENGTH - pw.length() > MIN_LENGTH) {
			padding = TARGET_LENGTH - pw.length();
		} else {
			padding = MIN_LENGTH;
		}
		pw += randomString(padding);
		return pw;
	}

	public static String randomString(int length) {
		// There are 67 possible characters; a length of zero or less returns an empty string.
		String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-+!@*";
		Random random = new SecureRandom();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(str.length());
			sb.append(str.charAt(number));
		}
		return sb.toString();
	}

	private static boolean isDigitsOnly(String pw) {
		boolean digitsOnly = true;
		for (int i = 0; i < pw.length(); i++) {
			if (pw.charAt(i) < '0' || pw.charAt(i) > '9') {
				digitsOnly = false;
				break;
			}
		}
		return digitsOnly;
	}

	private static boolean isLettersOnly(String pw) {
		boolean lettersOnly = true;
		for (int i = 0; i < pw.length(); i++) {
			// Only ASCII letters count, so accented or other non-ASCII letters make this false.
			if ((pw.charAt(i) < 'a' || pw.charAt(i) > 'z')
					&& (pw.charAt(i) < 'A' || pw.charAt(i) > 'Z')) {
				lettersOnly = false;
				break;
			}
		}
		return lettersOnly;
	}

	public static boolean containsSpace(String pw) {
		boolean found = false;
		for (int i = 0; i < pw.length(); i++) {
			// Only the ASCII space is found; tabs and other whitespace are not.
			if (pw.charAt(i) == ' ') {
				found = true;
				break;
			}
		}
		
		return found;
		
	}
}

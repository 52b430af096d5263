/*
 * Hashes a string with MD5 and renders the digest as lowercase hex through byte2hex.
 */
package com.rd.hua10.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
	
	public static String byte2hex(final byte[] b) {
		final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		final char[] out = new char[b.length * 2];

		for (int i = 0, j = 0; i < b.length; i++) {
			final byte c = b[i];
			// The mask drops sign-extended bits: byte 0xAB shifts to 0x0FFFFFFA and masks to 10,
			// giving 'a', and the low nibble gives 'b', so the pair reads "ab".
			out[j++] = hexDigits[(c >>> 4) & 0x0f];
			out[j++] = hexDigits[c & 0x0f];
		}

		return new String(out);
	}
	public static String md5(final String s) {
		// Null or empty input yields null instead of a hash.
		if (TextUtils.isEmpty(s)) {
			return null;
		}
		try {
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			return byte2hex(digest.digest());
		} catch (final NoSuchAlgorithmException e) {
			return null;
		}
	}

}

/*
 * Signs a request: token, timestamp and nonce are sorted, joined without separators, SHA-1 hashed
 * as UTF-8 and printed as 40 zero-padded lower-case hex digits, the value TikuServer.signed
 * recomputes to check requests.
 */
package org.tallevik.eryaclient.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class SignatureUtil {
	/**
	 * token, timestamp, nonce 排序后拼接，取 SHA-1 的十六进制
	 */
	public static String getSignature(String token, String timestamp, String nonce) {
		String[] parts = { token, timestamp, nonce };
		Arrays.sort(parts);
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(String.join("", parts).getBytes(StandardCharsets.UTF_8));
			return String.format("%040x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Stand-in for RenRen, the entry class of a social sign-in SDK, which is not rebuilt here. It
 * holds only the members that this project calls: the access token of a signed-in session, and
 * the request signature, computed from the params and the secret.
 */
package com.meltavex.android;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class RenRen {
	private final String mAccessToken;

	public RenRen(String accessToken) {
		mAccessToken = accessToken;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	/**
	 * The MD5 hex digest of the params' key=value pairs, sorted by key, followed by the secret.
	 */
	public String getSignature(Map<String, String> params, String secret) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
			text.append(param.getKey()).append('=').append(param.getValue());
		}
		text.append(secret);
		try {
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest(text.toString().getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

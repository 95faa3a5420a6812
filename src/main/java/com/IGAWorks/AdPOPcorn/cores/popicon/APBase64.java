/*
 * Base64 encoding for query strings that are appended to server URLs.
 */
package com.IGAWorks.AdPOPcorn.cores.popicon;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes request queries for the AdPOPcorn servers.
 */
public class APBase64 {

	/**
	 * @return Base64 of the string's UTF-8 bytes, on one line
	 */
	public static String encodeString(String str) {
		// NO_WRAP keeps the output on one line. Example: "mc=a" gives "bWM9YQ==".
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}

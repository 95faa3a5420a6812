/*
 * STAND-IN for the Oddm partner SDK's OddmUserToken, which no package registry serves.
 * Only the members the library calls: getInstance(context) and getUserToken(), giving a
 * per-install token kept in the app's SharedPreferences.
 */
package com.oddm.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OddmUserToken {

	private static final String PREFS = "oddm_user_token";
	private static final String KEY = "token";

	private final SharedPreferences prefs;

	private OddmUserToken(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static OddmUserToken getInstance(Context context) {
		return new OddmUserToken(context);
	}

	public String getUserToken() {
		String token = prefs.getString(KEY, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY, token).commit();
		}
		return token;
	}
}

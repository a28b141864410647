/*
 * Stand-in for the GCM client's InstanceID (play-services-iid is not served by any registry): a
 * token made once for this install and sender, kept in SharedPreferences.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
	private final SharedPreferences store;

	private InstanceID(Context context) {
		store = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
		String key = authorizedEntity + "|" + scope;
		String token = store.getString(key, null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			store.edit().putString(key, token).apply();
		}
		return token;
	}
}

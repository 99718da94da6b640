/*
 * Reads a string from the app's default SharedPreferences; ActivitiesTest stores share_ip there.
 */
package com.selnelia.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/** 本地配置 */
public class SharedPreferencesUtils {

	/** 保存的值，没有则返回 null */
	public static String get(String key, Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}
}

/*
 * Static helpers over one private SharedPreferences file named "User_data", storing and reading
 * booleans by key.
 */
package com.ellavo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

	public static SharedPreferences getPrefs(Context cxt) {
		return cxt.getSharedPreferences("User_data", Context.MODE_PRIVATE);
	}
	
	public static void putBoolean(Context cxt, String key, boolean value) {
		SharedPreferences.Editor e = getPrefs(cxt).edit();
		e.putBoolean(key, value);
		// commit writes synchronously on the calling thread, and its success result is ignored.
		e.commit();
	}
		
	public static boolean getBoolean(Context cxt, String key, boolean defValue) {
		return getPrefs(cxt).getBoolean(key, defValue);
	}
}

/*
 * Static wrappers over the application's private SharedPreferences; the sp argument of each method
 * names the preferences file. Every call finds the file through BaseApplication.getApplication(),
 * so the application object must exist first. Writers commit synchronously. Typed readers return
 * false, 0 or null for missing keys, and the two map-based methods handle several keys in one
 * pass.
 */
package com.dratania.ofa.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratania.ofa.application.BaseApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用的SharedPreferences读写，sp为文件名
 */
public class SharedPreferenceUtil {

	private static SharedPreferences sp(String sp) {
		// MODE_PRIVATE lets only this app read the file.
		return BaseApplication.getApplication().getSharedPreferences(sp, Context.MODE_PRIVATE);
	}

	public static void setBooleanDataIntoSP(String sp, String key, boolean value) {
		// commit writes to storage before returning, unlike apply.
		sp(sp).edit().putBoolean(key, value).commit();
	}

	public static boolean getBooleanValueFromSP(String sp, String key) {
		return sp(sp).getBoolean(key, false);
	}

	public static void setIntDataIntoSP(String sp, String key, int value) {
		sp(sp).edit().putInt(key, value).commit();
	}

	public static int getIntValueFromSP(String sp, String key) {
		return sp(sp).getInt(key, 0);
	}

	public static void setFloatDataIntoSP(String sp, String key, float value) {
		sp(sp).edit().putFloat(key, value).commit();
	}

	public static float getFloatValueFromSP(String sp, String key) {
		return sp(sp).getFloat(key, 0);
	}

	public static void setStringDataIntoSP(String sp, String key, String value) {
		sp(sp).edit().putString(key, value).commit();
	}

	public static String getStringValueFromSP(String sp, String key) {
		// Returns null, not an empty string, when the key is absent.
		return sp(sp).getString(key, null);
	}

	public static void setLongDataIntoSP(String sp, String key, long value) {
		sp(sp).edit().putLong(key, value).commit();
	}

	public static long getLongValueFromSP(String sp, String key) {
		return sp(sp).getLong(key, 0);
	}

	/**
	 * 按值的类型写入：Boolean、Integer、Float、Long，其余按字符串
	 */
	public static void setDataIntoSP(String sp, Map<String, ?> keyValues) {
		// One editor and one commit cover the whole map, so all entries are written together.
		SharedPreferences.Editor editor = sp(sp).edit();
		for (Map.Entry<String, ?> entry : keyValues.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Boolean) {
				editor.putBoolean(entry.getKey(), (Boolean) value);
			} else if (value instanceof Integer) {
				editor.putInt(entry.getKey(), (Integer) value);
			} else if (value instanceof Float) {
				editor.putFloat(entry.getKey(), (Float) value);
			} else if (value instanceof Long) {
				editor.putLong(entry.getKey(), (Long) value);
			} else {
				// Any other value is stored as text: a Double 1.5 becomes "1.5", and a null value
				// becomes the string "null".
				editor.putString(entry.getKey(), String.valueOf(value));
			}
		}
		editor.commit();
	}

	/**
	 * 按键的顺序读出值，每个值按给定的类型读
	 */
	public static List<Object> getValuesFromSP(String sp, LinkedHashMap<String, ?> keyTypes) {
		// Values come out in the map's iteration order, which for a LinkedHashMap is insertion
		// order. Index i of the result therefore matches the i-th key.
		SharedPreferences preferences = sp(sp);
		List<Object> values = new ArrayList<Object>();
		for (Map.Entry<String, ?> entry : keyTypes.entrySet()) {
			String key = entry.getKey();
			Object type = entry.getValue();
			// Types are compared by identity with the class objects. Any other entry, such as
			// String.class, is read as a string with a null default.
			if (type == Boolean.class) {
				values.add(preferences.getBoolean(key, false));
			} else if (type == Integer.class) {
				values.add(preferences.getInt(key, 0));
			} else if (type == Float.class) {
				values.add(preferences.getFloat(key, 0));
			} else if (type == Long.class) {
				values.add(preferences.getLong(key, 0));
			} else {
				values.add(preferences.getString(key, null));
			}
		}
		return values;
	}

	public static Map<String, ?> getAllFromSP(String sp) {
		// Returns every stored entry of the file with its stored type.
		return sp(sp).getAll();
	}

	public static void deleteValueInSP(String sp, String key) {
		sp(sp).edit().remove(key).commit();
	}

	public static void deleteAllInSP(String sp) {
		// Removes every key of the file in one commit.
		sp(sp).edit().clear().commit();
	}
}

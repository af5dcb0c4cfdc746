// Analytics stand-in: sends nothing; the online config is read from Java system properties and events are logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static Map<String, Long> begun = new HashMap<String, Long>();

	public static void updateOnlineConfig(Context context) {
		Log.i(TAG, "updateOnlineConfig");
	}
	public static String getConfigParams(Context context, String key) {
		return System.getProperty(key, "");
	}
	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}
	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}
	public static void onEvent(Context context, String id) {
		Log.i(TAG, "onEvent " + id);
	}
	public static void onEvent(Context context, String id, String label) {
		Log.i(TAG, "onEvent " + id + " " + label);
	}
	public static void onEventBegin(Context context, String id) {
		begun.put(id, System.currentTimeMillis());
		Log.i(TAG, "onEventBegin " + id);
	}
	public static void onEventEnd(Context context, String id) {
		Long start = begun.remove(id);
		Log.i(TAG, "onEventEnd " + id + (start == null ? "" : " " + (System.currentTimeMillis() - start) + " ms"));
	}
}

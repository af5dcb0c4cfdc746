// Analytics stand-in: sends nothing; sessions are logged.
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public class MobileAgent {
	public static void onPause(Context context) {
		Log.i("MobileAgent", "onPause");
	}
	public static void onResume(Context context) {
		Log.i("MobileAgent", "onResume");
	}
}

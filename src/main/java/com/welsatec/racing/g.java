package com.welsatec.racing;

import android.content.res.Resources;
import android.util.Log;

public class g {
	public static String channel;

	public static String i(int n) {
		return s("i" + n);
	}
	public static String h(int n) {
		return s("h" + n);
	}
	public static String j(int n) {
		return s("j" + n);
	}
	public static boolean b(int n) {
		return res().getBoolean(res().getIdentifier("b" + n, "bool", GameActivity.GetPackageName()));
	}
	// The game engine is not rebuilt: a purchase result is logged where the engine would take it.
	public static void f(int iap, String result) {
		Log.d("g", iap + " " + result);
	}
	private static String s(String name) {
		return res().getString(res().getIdentifier(name, "string", GameActivity.GetPackageName()));
	}
	private static Resources res() {
		return GameActivity.actInstance.getResources();
	}
}

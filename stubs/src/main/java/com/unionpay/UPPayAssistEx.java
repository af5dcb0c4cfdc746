// Stand-in for the UPPay plug-in's helper: the plug-in counts as installed only when its package is,
// and then it is started for result 10 with the tn.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UPPayAssistEx {
	private static final String PLUGIN = "com.unionpay.uppay";

	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PLUGIN);
		if (intent == null) {
			return -1;
		}
		activity.startActivityForResult(intent.putExtra("tn", tn).putExtra("mode", mode), 10);
		return 0;
	}
	public static void installUPPayPlugin(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PLUGIN)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}

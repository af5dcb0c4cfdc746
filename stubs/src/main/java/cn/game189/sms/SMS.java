// Billing stand-in for the China Telecom SMS billing SDK: sends nothing, every fee check answers unpaid.
package cn.game189.sms;

import android.app.Activity;
import android.util.Log;

public class SMS {
	public static boolean checkFee(String feeName, Activity activity, SMSListener listener, String feeCode, String tip, String okTip) {
		Log.i("SMS", "checkFee " + feeName + " " + feeCode);
		listener.smsFail(feeName, -1);
		return false;
	}
}

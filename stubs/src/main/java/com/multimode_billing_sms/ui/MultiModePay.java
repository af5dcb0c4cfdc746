// Billing stand-in for the multi-mode SMS billing SDK: sends nothing, every payment answers unpaid.
package com.multimode_billing_sms.ui;

import android.content.Context;
import android.util.Log;

public class MultiModePay {
	public interface SMSCallBack {
		int SUCCESS = 1, FAILED = 2;

		void SmsResult(int code, String message);
	}
	private static MultiModePay instance = new MultiModePay();

	public static MultiModePay getInstance() {
		return instance;
	}
	public void setEnableSend(boolean enable) {
	}
	public void setSupportOtherPay(boolean support) {
	}
	public void sms(Context context, String company, String phone, String game, String prop, String desc, String money, SMSCallBack callBack) {
		Log.i("MultiModePay", "sms " + prop + " " + money);
		callBack.SmsResult(SMSCallBack.FAILED, "not sent");
	}
}

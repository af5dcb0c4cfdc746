/*
 * Reports a multi-mode SMS payment for mIapName to g.f: g.i(7) only for SUCCESS, otherwise g.i(8).
 */
package com.welsatec.isp;

import com.multimode_billing_sms.ui.MultiModePay;
import com.welsatec.racing.g;

public class MultiModePayListener implements MultiModePay.SMSCallBack {
	public int mIapName;

	public void SmsResult(int code, String message) {
		g.f(mIapName, code == MultiModePay.SMSCallBack.SUCCESS ? g.i(7) : g.i(8));
	}
}

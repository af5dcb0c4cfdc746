package com.welsatec.isp;

import android.app.Activity;

import mm.sms.purchasesdk.OnSMSPurchaseListener;

// The SMS SDK's listener has the MM SDK's members, so its outcomes are handled as MMIAPListener's.
public class SmsIAPListener extends MMIAPListener implements OnSMSPurchaseListener {
	public SmsIAPListener(Activity activity, SmsIAPHandler handler) {
		super(activity, handler);
	}
}

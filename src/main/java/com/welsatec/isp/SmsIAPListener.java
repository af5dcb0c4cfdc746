package com.welsatec.isp;

import android.app.Activity;

import com.welsatec.racing.g;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;

public class SmsIAPListener implements OnSMSPurchaseListener {
	public int mIapName;
	private SmsIAPHandler mHandler;

	public SmsIAPListener(Activity activity, SmsIAPHandler handler) {
		mHandler = handler;
	}
	public void onInitFinish(int code) {
		mHandler.obtainMessage(0, "init " + code).sendToTarget();
	}
	public void onBillingFinish(int code, HashMap result) {
		boolean paid = code == ORDER_OK;
		g.f(mIapName, paid ? g.i(7) : g.i(8));
		mHandler.obtainMessage(1, "order " + code).sendToTarget();
	}
}

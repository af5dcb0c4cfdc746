/*
 * Handles MM purchase SDK callbacks. An order reports g.i(7) to g.f only for ORDER_OK and g.i(8)
 * for any other code. Init and order codes are also posted to MMIAPHandler for a toast.
 */
package com.welsatec.isp;

import android.app.Activity;

import com.welsatec.racing.g;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;

public class MMIAPListener implements OnPurchaseListener {
	public int mIapName;
	private MMIAPHandler mHandler;

	public MMIAPListener(Activity activity, MMIAPHandler handler) {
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

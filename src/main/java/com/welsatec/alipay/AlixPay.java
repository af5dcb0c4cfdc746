/*
 * Sends an Alipay order for the purchase in mIapName. pay builds the order string, runs PayTask
 * off the UI thread, and passes g.i(7) or g.i(8) to g.f back on the UI thread.
 */
package com.welsatec.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.welsatec.racing.g;

public class AlixPay {
	public int mIapName;
	private Activity mActivity;

	public AlixPay(Activity activity) {
		mActivity = activity;
	}
	public void pay() {
		// The index is copied, so a later change to mIapName cannot alter the result reported for
		// this payment.
		final int iap = mIapName;
		final String order = "partner=\"" + g.i(13) + "\"&seller_id=\"" + g.i(14)
				+ "\"&out_trade_no=\"" + g.channel + System.currentTimeMillis() + "\"&subject=\"" + g.h(iap)
				+ "\"&body=\"" + g.h(iap) + "\"&total_fee=\"" + g.j(iap) + "\"&notify_url=\"" + g.i(15)
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		new Thread(new Runnable() {
			public void run() {
				final String result = new PayTask(mActivity).pay(order);
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						// Only a result containing resultStatus={9000} counts as paid; any other
						// status reports g.i(8).
						g.f(iap, result.contains("resultStatus={9000}") ? g.i(7) : g.i(8));
					}
				});
			}
		}).start();
	}
}

// Billing stand-in for the Alipay SDK's pay call: checks the order, takes no payment and answers unpaid
// (6001), or 4001 for an order that lacks a field. Only tests change answer.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
	public static String answer = "6001";
	private static final String[] FIELDS = {"partner", "seller_id", "out_trade_no", "subject", "total_fee", "notify_url"};

	public PayTask(Activity activity) {
	}
	public String pay(String order) {
		Log.i("PayTask", order);
		String status = answer;
		for (String field : FIELDS) {
			if (!order.matches("(.*&)?" + field + "=\"[^\"]+\".*")) {
				status = "4001";
			}
		}
		return "resultStatus={" + status + "};memo={};result={" + order + "}";
	}
}

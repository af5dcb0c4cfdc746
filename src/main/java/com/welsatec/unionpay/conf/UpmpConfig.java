/*
 * Static UPMP settings read by UpmpService; they must be assigned before any signing or trade.
 */
package com.welsatec.unionpay.conf;

public class UpmpConfig {
	public static String VERSION, CHARSET, TRADE_URL, QUERY_URL, MER_ID, MER_BACK_END_URL, MER_FRONT_END_URL, SIGN_TYPE, SECURITY_KEY;
}

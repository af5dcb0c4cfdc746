/*
 * Passes the SMS charge outcome for mIapName to g.f, as g.i(7) on success and g.i(8) on failure.
 */
package com.welsatec.isp;

import cn.game189.sms.SMSListener;

import com.welsatec.racing.g;

public class Game189Listener implements SMSListener {
	public int mIapName;

	public void smsOK(String feeName) {
		g.f(mIapName, g.i(7));
	}
	public void smsFail(String feeName, int errorCode) {
		g.f(mIapName, g.i(8));
	}
}

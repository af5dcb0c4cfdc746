// Billing stand-in for the MM SMS purchase SDK: answers as the MM purchase stand-in does (unpaid unless a test changes Purchase.answer).
package mm.sms.purchasesdk;

import android.content.Context;

import mm.purchasesdk.Purchase;

public class SMSPurchase extends Purchase {
	private static SMSPurchase instance = new SMSPurchase();

	public static SMSPurchase getInstance() {
		return instance;
	}
	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		init(context, listener);
	}
	public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener) {
		order(context, paycode, listener);
	}
}

// Billing stand-in: the MM purchase SDK's listener, the members that the game implements.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	int INIT_OK = 100, ORDER_OK = 102, ORDER_FAILED = 103;

	void onInitFinish(int code);
	void onBillingFinish(int code, HashMap result);
}

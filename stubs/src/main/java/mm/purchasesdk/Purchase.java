// Billing stand-in for the MM purchase SDK: init succeeds, every order answers unpaid (ORDER_FAILED)
// on the main thread. Only tests change answer.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Purchase {
	public static int answer = OnPurchaseListener.ORDER_FAILED;
	private static final Purchase instance = new Purchase();
	private String appId;

	public static Purchase getInstance() {
		return instance;
	}
	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}
	public void init(Context context, final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitFinish(OnPurchaseListener.INIT_OK);
			}
		});
	}
	public void order(Context context, String paycode, final OnPurchaseListener listener) {
		Log.i(getClass().getSimpleName(), "order " + paycode + " app " + appId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onBillingFinish(answer, new java.util.HashMap());
			}
		});
	}
}

// Billing stand-in: the MM SMS purchase SDK's listener, with the same members as the MM purchase SDK's.
package mm.sms.purchasesdk;

public interface OnSMSPurchaseListener extends mm.purchasesdk.OnPurchaseListener {
}

// Billing stand-in: the listener of the China Telecom SMS billing SDK.
package cn.game189.sms;

public interface SMSListener {
	void smsOK(String feeName);
	void smsFail(String feeName, int errorCode);
}

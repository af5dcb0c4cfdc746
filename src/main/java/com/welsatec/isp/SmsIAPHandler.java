package com.welsatec.isp;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// Tells the player what the SMS billing SDK answered.
public class SmsIAPHandler extends Handler {
	private Activity mActivity;

	public SmsIAPHandler(Activity activity) {
		mActivity = activity;
	}
	public void handleMessage(Message msg) {
		Toast.makeText(mActivity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
	}
}

package com.welsatec.isp;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// Tells the player what the MM billing SDK answered.
public class MMIAPHandler extends Handler {
	private Activity mActivity;

	public MMIAPHandler(Activity activity) {
		mActivity = activity;
	}
	public void handleMessage(Message msg) {
		Toast.makeText(mActivity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
	}
}

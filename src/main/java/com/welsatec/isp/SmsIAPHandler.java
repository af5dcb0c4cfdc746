package com.welsatec.isp;

import android.app.Activity;

// Tells the player what the SMS billing SDK answered, as MMIAPHandler does for the MM SDK.
public class SmsIAPHandler extends MMIAPHandler {
	public SmsIAPHandler(Activity activity) {
		super(activity);
	}
}

/*
 * Sets the shadow TelephonyManager's SIM operator, then builds GameActivity and runs it through
 * setup, which creates, starts and resumes it.
 */
package com.welsatec.racing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The start: Robolectric does Android's part and launches GameActivity. Run with -Dtest=StartGame [-Dsim=46001].
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// This must come before setup so the activity sees the operator while it is created.
		shadowOf(tm).setSimOperator(System.getProperty("sim", "46000"));
		Robolectric.buildActivity(GameActivity.class).setup();
	}
}

/*
 * Robolectric tests that start GameActivity with a chosen SIM operator. They check its static
 * helpers, device and analytics calls, graphics and snapshots, and each billing path through the
 * line g.f logs. They also cover the UPMP signature check and the leaderboard. Billing outcomes
 * come from the static answer fields of Purchase and PayTask, and the HTTP tests serve
 * StandInServer on port 8765, the port in the configured trade URL.
 */
package com.welsatec.racing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.alipay.sdk.app.PayTask;
import com.sun.net.httpserver.HttpServer;
import com.welsatec.unionpay.conf.UpmpConfig;
import com.welsatec.unionpay.service.UpmpService;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	ActivityController<GameActivity> c;
	GameActivity a;
	HttpServer server;

	/**
	 * The operator is set before setup so that the activity sees it while it is created.
	 */
	GameActivity start(String sim) {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(sim);
		c = Robolectric.buildActivity(GameActivity.class).setup();
		return a = c.get();
	}
	// The first log line of tag that contains text, waiting for threads and the main looper.
	String log(String tag, String text) throws Exception {
		// Up to 100 rounds of 50 ms, about five seconds; null means the text never appeared.
		for (int n = 0; n < 100; n++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag)) {
				if (l.msg.contains(text)) return l.msg;
			}
			Thread.sleep(50);
		}
		return null;
	}
	// The game's purchase result, and the log cleared for the next.
	String paid() throws Exception {
		// An empty text matches any line, so this takes the first line with tag g, the "iap
		// result" that g.f wrote.
		String r = log("g", "");
		ShadowLog.clear();
		return r;
	}
	@After
	public void tearDown() {
		// Static answers outlive a test, so each is put back to its unpaid default.
		Purchase.answer = OnPurchaseListener.ORDER_FAILED;
		PayTask.answer = "6001";
		if (server != null) server.stop(0);
	}

	@Test
	public void startBackExitAndStaticCalls() {
		start("46000");
		assertEquals("local", g.channel);
		assertEquals("http://127.0.0.1:8765/gateway/trade", UpmpConfig.TRADE_URL);
		assertEquals("localsecuritykey", UpmpConfig.SECURITY_KEY);
		assertSame(a, GameActivity.rtnActivity());
		assertEquals("com.welsatec.racing", GameActivity.GetPackageName());
		assertEquals(a.getApplication().getPackageResourcePath(), GameActivity.GetResourcePath());
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		a.ExitGame();
		assertTrue(a.isFinishing());
	}
	@Test
	public void deviceIdImsiUrlsAndAnalytics() throws Exception {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		start("46001");
		shadowOf(tm).setDeviceId("860000000000001");
		assertEquals("860000000000001", a.GetDeviceId());
		// With no device id, the ANDROID_ID setting is expected instead.
		shadowOf(tm).setDeviceId(null);
		Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		assertEquals("a1b2", a.GetDeviceId());
		assertEquals("46001", a.GetImsi());
		a.OpenURL("http://127.0.0.1/x");
		assertEquals("http://127.0.0.1/x", shadowOf(a).getNextStartedActivity().getDataString());
		a.MoreGame();
		assertEquals("http://www.gamestudio.example/games/", shadowOf(a).getNextStartedActivity().getDataString());
		System.setProperty("udpate_url", "market://update");
		a.OpenUpdateURL();
		assertNull(shadowOf(a).getNextStartedActivity());
		System.clearProperty("udpate_url");
		a.OnGameAnalytics("race", "win");
		assertNotNull(log("MobclickAgent", "onEvent race win"));
	}
	@Test
	public void vibratePauseResumeStop() throws Exception {
		start("46000");
		a.OnVibrator();
		Vibrator v = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(200, shadowOf(v).getMilliseconds());
		assertTrue(shadowOf(v).isVibrating());
		ShadowLog.clear();
		c.pause().resume();
		assertNotNull(log("MobileAgent", "onPause"));
		assertNotNull(log("MobclickAgent", "onResume"));
		c.pause().stop();
		assertFalse(shadowOf(v).isVibrating());
	}
	@Test
	public void graphicsRestoredAndSnapShotWritten() throws Exception {
		// A mode set on one activity must reach the view of a second activity started afterwards.
		// That view is the first child of the content view's first child.
		start("46000").SetGraphics(2);
		shadowOf(Looper.getMainLooper()).idle();
		GameView view = (GameView) ((ViewGroup) ((ViewGroup) start("46000").findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals(2, view.mGraphics);
		File f = File.createTempFile("share", ".jpg");
		// The snapshot is written to SHARE_IMAGE, so pointing it at a temp file lets the test read
		// the result.
		GameActivity.SHARE_IMAGE = f.getPath();
		a.SnapShot();
		// The pixels are read on the GL thread and written later, so the test waits up to about
		// five seconds for the file to fill.
		for (int n = 0; n < 100 && f.length() == 0; n++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		byte[] jpeg = Files.readAllBytes(f.toPath());
		// 0xFF 0xD8 is the JPEG start-of-image marker.
		assertTrue(jpeg.length > 0 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
	}
	@Test
	public void carrierBilling() throws Exception {
		// With 46000 the order goes through the SMS purchase SDK and with 46001 through the MM
		// purchase SDK, each with its own paycode. Both report 0 until Purchase.answer becomes
		// ORDER_OK.
		start("46000").f(2);
		assertNotNull(log("SMSPurchase", "order 30000000000202"));
		assertEquals("2 0", paid());
		start("46001").f(2);
		assertNotNull(log("Purchase", "order 30000000000201"));
		assertEquals("2 0", paid());
		Purchase.answer = OnPurchaseListener.ORDER_OK;
		a.f(2);
		assertEquals("2 1", paid());
	}
	@Test
	public void alipay() throws Exception {
		start("46000").f(31);
		// PayTask's default 6001 is reported as 0; only 9000 gives 1.
		assertEquals("31 0", paid());
		PayTask.answer = "9000";
		a.f(31);
		assertEquals("31 1", paid());
	}
	@Test
	public void upmpTradeVerifiesTheAnswer() throws Exception {
		start("46000");
		server = standin.StandInServer.start(8765);
		Map<String, String> resp = new HashMap<String, String>();
		// The server signs its answer with the same key and sign method, so the answer verifies
		// and carries a tn.
		assertTrue(UpmpService.trade(new HashMap<String, String>(Map.of("merId", "1")), resp));
		assertNotNull(resp.get("tn"));
		// This answer reuses the previous signature over different fields. trade's recomputed
		// signature cannot match, so it must return false even though respCode is 00.
		server.createContext("/tampered", ex -> {
			byte[] b = ("respCode=00&tn=2&signature=" + resp.get("signature") + "&signMethod=MD5").getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		UpmpConfig.TRADE_URL = "http://127.0.0.1:8765/tampered";
		assertFalse(UpmpService.trade(new HashMap<String, String>(Map.of("merId", "1")), resp));
	}
	@Test
	public void unionPay() throws Exception {
		// With no server running, the trade fails, giving result 0 and an alert dialog.
		start("46000").f(1001);
		assertEquals("1001 0", paid());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		server = standin.StandInServer.start(8765);
		// With a server but no plug-in installed, the result is still 0, a dialog is shown and
		// nothing is launched.
		a.f(1001);
		assertEquals("1001 0", paid());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());
		// A launcher activity in the plug-in package makes getLaunchIntentForPackage find it, so
		// UPPayAssistEx.startPay starts it for result.
		ComponentName plugin = new ComponentName("com.unionpay.uppay", "com.unionpay.uppay.PayActivity");
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(plugin);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(plugin, main);
		a.f(1001);
		for (int n = 0; n < 100 && shadowOf(a).peekNextStartedActivityForResult() == null; n++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(10, shadowOf(a).getNextStartedActivityForResult().requestCode);
		// Each pay_result maps to 1 only for success, and 0 for fail and cancel.
		for (String r : new String[] {"success 1", "fail 0", "cancel 0"}) {
			a.onActivityResult(10, 0, new Intent().putExtra("pay_result", r.split(" ")[0]));
			assertEquals("1001 " + r.split(" ")[1], paid());
		}
	}
	@Test
	public void leaderboard() throws Exception {
		// RankUrl must be set before start; clearing it after the first submit still lets the
		// later calls reach the server.
		System.setProperty("RankUrl", "http://127.0.0.1:8765/alipay/RaceRank");
		server = standin.StandInServer.start(8765);
		start("46000").SubmitLeaderBoard(50);
		System.clearProperty("RankUrl");
		assertNotNull(log("GameActivity", "ok;rank=1"));
		ShadowLog.clear();
		// A lower score still answers rank 1, and getrank reports the best score, 50, not the last
		// one.
		a.SubmitLeaderBoard(30);
		assertNotNull(log("GameActivity", "ok;rank=1"));
		a.ShowLeaderBoard();
		assertNotNull(log("GameActivity", "score=50;top="));
	}
}

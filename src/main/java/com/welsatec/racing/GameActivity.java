/*
 * Hosts the game view in one activity and acts as the bridge that other code reaches through the
 * static actInstance, which onCreate sets. onCreate builds the layout, reads the channel and
 * remote config values, picks one of two SMS purchase SDKs by the SIM operator code, fills
 * UpmpConfig and restores the saved graphics mode. Purchases start in f, which routes by item
 * number to an SMS channel, AlixPay or a UnionPay trade request whose result returns to
 * handleMessage through mHandler on the main thread. Leaderboard calls post form data to mRankUrl
 * on worker threads, and screenshots arrive in OnScreenShot and are saved as JPEG to SHARE_IMAGE.
 */
package com.welsatec.racing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.game189.sms.SMS;

import com.chinaMobile.MobileAgent;
import com.welsatec.alipay.AlixPay;
import com.welsatec.isp.Game189Listener;
import com.welsatec.isp.MMIAPHandler;
import com.welsatec.isp.MMIAPListener;
import com.welsatec.isp.MultiModePayListener;
import com.welsatec.isp.SmsIAPHandler;
import com.welsatec.isp.SmsIAPListener;
import com.welsatec.unionpay.conf.UpmpConfig;
import com.welsatec.unionpay.service.UpmpService;
import com.multimode_billing_sms.ui.MultiModePay;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mm.purchasesdk.Purchase;
import mm.sms.purchasesdk.SMSPurchase;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Implements Handler.Callback so that mHandler, built with this activity as its callback, hands
 * the UnionPay trade result from the worker thread to handleMessage on the main thread.
 */
public class GameActivity extends Activity implements Handler.Callback{
	private static String TAG = "GameActivity";
	private static String social = "elements defender";
	private static String graphics = "graphics";
	/**
	 * Set at the start of onCreate; the static helpers and many runnables reach the activity only
	 * through it, so they must not run before onCreate.
	 */
	public static GameActivity actInstance;
	private RelativeLayout mLayout;
	public static String SHARE_IMAGE = "/sdcard/GameStudio/shareimage.jpg";
	/**
	 * Holds the bitmap from the latest OnScreenShot call until its UI-thread runnable compresses
	 * it; a newer call replaces it, so a runnable still queued writes the newer bitmap.
	 */
	private static Bitmap mBmp = null;
	
	private GameView mView;
	private Vibrator mVibrator;
	/**
	 * Compared with the return value of UPPayAssistEx.startPay in handleMessage.
	 */
	private static final int PLUGIN_VALID = 0;
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_NEED_UPGRADE = 2;
	/**
	 * Item number of the purchase in progress, set by f and read later by the UnionPay worker,
	 * onActivityResult and handleMessage when they report the outcome through g.f.
	 */
	private int mIapName;  
	
	static final int REQUEST_CODE_LOGIN = 11;
	static final int REQUEST_CODE_RECHARGE = 12;
	/**
	 * Defaults only; onCreate replaces either one with the remote config value when that value is
	 * non-empty.
	 */
	private String mMoreGameUrl = "http://www.gamestudio.example/games/";
	private String mRankUrl = "http://192.168.1.6:8080/alipay/RaceRank";
	private ProgressDialog mProgressDialog = null;
	private AlixPay mAlixPay = null;
	/**
	 * f tries mMmpListener, then mG189Listener, then mSmsListener, and otherwise falls back to
	 * mMMListener; onCreate sets exactly one of mSmsListener and mMMListener.
	 */
	private MMIAPListener mMMListener = null;
	private SmsIAPListener mSmsListener = null;
	private MultiModePayListener mMmpListener = null;
	private Game189Listener mG189Listener = null;
	
	private Handler mHandler = null;
	/**
	 * Passed as the mode argument of UPPayAssistEx.startPay.
	 */
	private String mMode = "00";
	/**
	 * Shown by the UnionPay branch of f and dismissed in handleMessage once the trade request
	 * finishes.
	 */
	private ProgressDialog mLoadingDialog = null;
	
	/**
	 * Returns actInstance as a plain Object, so it is null until onCreate has run.
	 */
	public static Object rtnActivity()
    {
        return actInstance;
    }
	public static String GetResourcePath()
	{
		return actInstance.getApplication().getPackageResourcePath();
	}
	public static String GetPackageName() {
		return actInstance.getPackageName();
    }
	public static Purchase mmpurchase = null;
	public static SMSPurchase smspurchase = null;
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		actInstance = this;
		
		// Makes sure both folders exist under external storage; _dirChecker only creates what is
		// missing.
		String path = Environment.getExternalStorageDirectory().getPath();
		Log.d(TAG, path);
		_dirChecker(path + "/GameStudio/");
		_dirChecker(path + "/Android/data/" + this.getPackageName() + "/files/");
		    
        Display display = getWindowManager().getDefaultDisplay();          
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        display.getMetrics(metrics);
        int wid = metrics.widthPixels;
        int hei = metrics.heightPixels;
        // Stored on GameView's static field before the view is built.
        GameView.mRotation = display.getRotation();
        
        mView = new GameView(getApplication());
        mView.SetScreenSize(wid, hei);
        
        // Reads the channel from manifest metadata; if the metadata is absent or the package
        // lookup fails, g.channel keeps whatever value it already had.
        try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			 if(appInfo.metaData!=null){
				 g.channel = appInfo.metaData.getString("UMENG_CHANNEL");
			 }
			 Log.i(TAG, g.channel);
			 // An underscore in the channel is only logged, not rejected.
			 if(g.channel.contains("_")){
				 Log.e(TAG, "error channel with _ : " + g.channel);
			 }
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		 
        // getConfigParams reads the online config values; an empty result leaves the current
        // default URL in place.
        MobclickAgent.updateOnlineConfig(this);
		String url = MobclickAgent.getConfigParams(this, "MoreGameUrl");
		if(url.length() > 0){
			mMoreGameUrl = url;
		}
		url = MobclickAgent.getConfigParams(this, "RankUrl");
		if(url.length() > 0){
			mRankUrl = url;
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mLayout = new RelativeLayout(this);
		mLayout.addView(mView);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(mLayout);
		mVibrator = (Vibrator) this
				.getSystemService(Context.VIBRATOR_SERVICE);
		mAlixPay = new AlixPay(this);
		// GetImsi returns the SIM operator code; these three prefixes select the SMSPurchase SDK,
		// and any other code selects Purchase.
		String cimsi = GetImsi();
		if(cimsi.startsWith("46000") || cimsi.startsWith("46002") || cimsi.startsWith("46007")){
			SmsIAPHandler iapHandler = new SmsIAPHandler(this);
			mSmsListener = new SmsIAPListener(this, iapHandler);
			smspurchase = SMSPurchase.getInstance();
			// setAppInfo and init sit in separate try blocks so a failure in the first still
			// attempts the second; exceptions are only printed, so smspurchase stays assigned
			// either way.
			try {
			  smspurchase.setAppInfo(g.i(11), g.i(12));
			} catch (Exception e) {
			  e.printStackTrace();
			}
			try {
			  smspurchase.smsInit(this, mSmsListener); 
			} catch (Exception e) {
			  e.printStackTrace();
			}
		}else{
			MMIAPHandler mmiapHandler = new MMIAPHandler(this);
			mMMListener = new MMIAPListener(this, mmiapHandler);
			mmpurchase = Purchase.getInstance();
			try {
				mmpurchase.setAppInfo(g.i(11), g.i(12));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mmpurchase.init(this, mMMListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Created on the main thread, so messages sent from worker threads are handled there.
		mHandler = new Handler(this);
		// UpmpConfig must be filled before f sends any UnionPay trade, since the worker reads
		// these fields.
		UpmpConfig.VERSION = g.i(19);
		UpmpConfig.CHARSET = g.i(20);
		UpmpConfig.TRADE_URL = g.i(21);
		UpmpConfig.QUERY_URL = g.i(22);
		UpmpConfig.MER_ID = g.i(23);
		UpmpConfig.MER_BACK_END_URL = g.i(24);
		UpmpConfig.SIGN_TYPE = g.i(25);
		UpmpConfig.SECURITY_KEY = g.i(26);
			
		// Restores the mode saved by SetGraphics; 0 is used when nothing has been saved yet.
		SharedPreferences settings =
                this.getSharedPreferences("config", MODE_PRIVATE);
		int mode = settings.getInt(graphics, 0);
		mView.SetGraphics(mode);
	}
	/**
	 * Creates the directory and any missing parents only when the path is not already a directory;
	 * the mkdirs result is ignored.
	 */
	private void _dirChecker(String dir)
	{
	    File f = new File(dir);
	    if(!f.isDirectory())
	    {
	        f.mkdirs();
	    }
	}
	/**
	 * Forwards the pause to both analytics agents and the view so tracking and rendering stop
	 * together.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobileAgent.onPause(this);
		mView.onPause();
		
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobileAgent.onResume(this);
		mView.onResume();
	}
	
	/**
	 * Stops any vibration still running from OnVibrator when the activity leaves the screen.
	 */
	protected void onStop() {
		super.onStop();

		mVibrator.cancel();
	}
	/**
	 * Only a first back press while g.b(27) is false reaches the default Activity handling; every
	 * other key, and back while g.b(27) is true, returns false without calling super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !g.b(27))
		{
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	protected void onDestroy() {
		super.onDestroy();
	}
	public void ExitGame()
	{
		finish();
	}
	/**
	 * With an empty URL this only refetches the config value, so the page opens on a later call,
	 * not this one.
	 */
	public void MoreGame()
	{
		if(mMoreGameUrl.length() > 0){
			OpenURL(mMoreGameUrl);
		}else{
			mMoreGameUrl = MobclickAgent.getConfigParams(this, "MoreGameUrl");
		}
	}
	
	/**
	 * Falls back to Settings.Secure.ANDROID_ID when the telephony device id is null.
	 */
	public String GetDeviceId()
	{
        TelephonyManager telephonyManager=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        String strID = telephonyManager.getDeviceId();
        
        if(strID == null)
        {
        	strID = Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
        	
        }
        return strID ;
	}
	public String GetImsi()
	{
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSimOperator();
	}
	/**
	 * startActivity throws ActivityNotFoundException if no installed app can view the URI.
	 */
	public void OpenURL(String url)
	{
		Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
        startActivity(it);
	}
	public boolean CheckUpdate(String version)
	{
		return false;
	}
	/**
	 * Opens the configured update URL only when it starts with http; any other value returns
	 * without doing anything.
	 */
	public void OpenUpdateURL()
	{
		String url = MobclickAgent.getConfigParams(this, "udpate_url");
		if(!url.startsWith("http"))return;
		Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
        startActivity(it);
	}
	/**
	 * Applies the mode on the UI thread and persists it with commit, so onCreate restores it on
	 * the next launch.
	 */
	public void SetGraphics(final int mode) {
		runOnUiThread(new Runnable() {
			public void run() {
				mView.SetGraphics(mode);
				SharedPreferences settings = actInstance.getSharedPreferences("config", MODE_PRIVATE); 
				SharedPreferences.Editor editor = settings.edit(); 
				editor.putInt(graphics, mode); 
				editor.commit(); 
				
			}
		});
	}
	public void OnVibrator() {
		mVibrator.vibrate(200);
	}
	/**
	 * Posts the score from a new thread started from the UI thread, since Android rejects network
	 * calls on the main thread; the response is only logged and nothing is returned to the caller.
	 */
	public void SubmitLeaderBoard(final int score)
	{
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Thread thread=new Thread(new Runnable(){  
	                public void run() {
	                	List<NameValuePair> params = new ArrayList<NameValuePair>();
	                	params.add(new BasicNameValuePair("action", "updatescore"));
	            		params.add(new BasicNameValuePair("userid", GameActivity.this.GetDeviceId()));
	            		params.add(new BasicNameValuePair("username", android.os.Build.MODEL));
	            		params.add(new BasicNameValuePair("score", String.valueOf(score))); 
	            		
	            		String respString =GameActivity.this.Post(mRankUrl, params);
	            		if (respString != null) {
	            			Log.d(TAG, respString);
	            		}
	                }
	            });  
	            thread.start();  
			}
		});
	}
	/**
	 * Requests the rank for this device's id on a worker thread; the response is only logged.
	 */
	public void ShowLeaderBoard()
	{
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Thread thread=new Thread(new Runnable(){  
	                public void run() {
	                	List<NameValuePair> params = new ArrayList<NameValuePair>();
	                	params.add(new BasicNameValuePair("action", "getrank"));
	            		params.add(new BasicNameValuePair("userid", GameActivity.this.GetDeviceId()));
	            		String respString =GameActivity.this.Post(mRankUrl, params);
	            		if (respString != null) {
	            			Log.d(TAG, respString);
	            		}
	                }
	            });  
	            thread.start();  
			}
		});
		
	}
	/**
	 * Sends params as a UTF-8 form body and returns the response body for status 200; any other
	 * status or any exception gives an empty string. The finally block shuts the client down on
	 * every path, so each call uses a new connection.
	 */
	public String Post(String url, List<NameValuePair> params)
	{
		HttpPost httpRequest =new HttpPost(url);  
		DefaultHttpClient httpClient =new DefaultHttpClient();
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
		
			HttpResponse httpResponse=httpClient.execute(httpRequest);  
			if(httpResponse.getStatusLine().getStatusCode()==200){  
			   String strResult=EntityUtils.toString(httpResponse.getEntity());  
			   Log.d(TAG, strResult);  
			   return strResult;
			}else{  
			   Log.d(TAG, "post error");  
			} 
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}  
		return "";
	}
	/**
	 * Analytics events are sent from the UI thread; the Begin and End variants pair up by the same
	 * event name.
	 */
	public void OnGameAnalytics(final String name) {
		runOnUiThread(new Runnable() {
			public void run() {
				MobclickAgent.onEvent(actInstance, name);
			}
		});
	}
	public void OnGameAnalytics(final String name, final String key) {
		runOnUiThread(new Runnable() {
			public void run() {
				MobclickAgent.onEvent(actInstance, name, key);
			}
		});
	}
	public void OnGameAnalyticsEventBegin(final String name) {
		runOnUiThread(new Runnable() {
			public void run() {
				MobclickAgent.onEventBegin(actInstance, name);
			}
		});
	}
	public void OnGameAnalyticsEventEnd(final String name) {
		runOnUiThread(new Runnable() {
			public void run() {
				MobclickAgent.onEventEnd(actInstance, name);
			}
		});
	}
	/**
	 * Routes a purchase by item number: up to 30 goes to an SMS channel, 31 to 1000 to AlixPay,
	 * and anything higher to UnionPay. For example 5 takes an SMS path, 500 calls mAlixPay.pay and
	 * 1500 requests a UnionPay trade number.
	 */
	public void f(int iap_number) {
	    		mIapName = iap_number;
	    		if(iap_number <= 30) {
	    			if(mMmpListener != null) {
		    			mMmpListener.mIapName = iap_number;
		    			runOnUiThread(new Runnable() {
		    				  public void run() {
		    				  	MultiModePay.getInstance().setEnableSend(true);  
		    				  	MultiModePay.getInstance().setSupportOtherPay(false); 
		    				  	MultiModePay.getInstance().sms(actInstance,"示例游戏公司","02800000000", "3D飙速飞车", g.h(mIapName), g.h(mIapName + 100), g.j(mIapName+100), actInstance.mMmpListener);
		    				  }
		    			});
	    			}else if(mG189Listener != null) {
	    				mG189Listener.mIapName = iap_number;
	    				runOnUiThread(new Runnable() {
	    					public void run() {
	    						String feeName = g.h(mIapName);
	    						// Appending the current time in milliseconds gives each checkFee
	    						// call a distinct fee name.
	    						feeName += System.currentTimeMillis();
	    						SMS.checkFee(feeName, actInstance, actInstance.mG189Listener, g.j(mIapName + 200),g.h(mIapName + 200),"发送成功!已完成购买!");     
                        	 }
	    				});
	    			}else if(mSmsListener != null ){
	    				mSmsListener.mIapName = iap_number;
	    				// The item code is parsed as a long and sent incremented by one, so a code
	    				// of 30000 is ordered as 30001; a non-numeric code throws
	    				// NumberFormatException on the calling thread.
	    				String iap = g.j(actInstance.mSmsListener.mIapName);
	    				final long id = Long.valueOf(iap);
	    				runOnUiThread(new Runnable() {
		    				  public void run() {
		    				 	smspurchase.smsOrder(actInstance, String.valueOf(id + 1), actInstance.mSmsListener);
		    				  }
		    			});
	    			}else {
	    				// Reached only when mSmsListener is null, in which case onCreate has set
	    				// mMMListener.
	    				mMMListener.mIapName = iap_number;
		    			runOnUiThread(new Runnable() {
		    				  public void run() {
		    				 	mmpurchase.order(actInstance, g.j(actInstance.mMMListener.mIapName), actInstance.mMMListener);
		    				  }
		    			});
	    			}
	    		}else if(iap_number <= 1000){
	    			mAlixPay.mIapName = iap_number;
	    			runOnUiThread(new Runnable() {
	    				  public void run() {
	    				 	mAlixPay.pay();
	    				  }
	    			});
	    		}else {
	    			// The dialog is shown on the UI thread, then a worker runs UpmpService.trade
	    			// and posts the trade number, or null on failure, to mHandler for
	    			// handleMessage.
	    			runOnUiThread(new Runnable() {
	  				  public void run() {
	  					mLoadingDialog = ProgressDialog.show(actInstance, "UnionPay", "正在努力的获取tn中,请稍候...", true);
	  					
	  					Thread thread=new Thread(new Runnable(){  
	  			                public void run() {
	  								Map<String, String> params = new HashMap<String, String>();
	  								params.put("version", UpmpConfig.VERSION);
	  								params.put("charset", UpmpConfig.CHARSET);
	  								params.put("transType", "01");
	  								params.put("merId", UpmpConfig.MER_ID);
	  								params.put("backEndUrl", UpmpConfig.MER_BACK_END_URL);
	  								params.put("frontEndUrl", UpmpConfig.MER_FRONT_END_URL);

	  								params.put("orderDescription", g.h(actInstance.mIapName));
	  								// orderTime and orderNumber format the clock separately and
	  								// can differ if a second boundary passes between them.
	  								params.put("orderTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
	  								params.put("orderTimeout", "20141201100000");
	  								// The order number joins the channel and the timestamp with
	  								// "split", so channel abc gives abcsplit followed by the
	  								// 14-digit time.
	  								params.put("orderNumber", g.channel+"split"+new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
	  								params.put("orderAmount", g.j(actInstance.mIapName));
	  								params.put("orderCurrency", "156");

	  								
	  								Map<String, String> merReservedMap = new HashMap<String, String>();
	  								merReservedMap.put("test", "test");
	  								params.put("merReserved", UpmpService.buildReserved(merReservedMap));

	  								Map<String, String> resultMap = new HashMap<String, String>();
	  								// trade fills resultMap and returns whether the response was
	  								// valid; only then is the tn entry read.
	  								boolean validResp = UpmpService.trade(params, resultMap);
	  								Message msg = mHandler.obtainMessage();
	  								if (validResp) {						
	  									String tn = resultMap.get("tn");
	  									msg.obj = tn;		
	  								}else{
	  									msg.obj = null;	
	  									
	  								}	  									
	  								mHandler.sendMessage(msg);
	  			                }
	  			            });  
	  			            thread.start(); 
	  						
	  				  }
	  				});
	    			
	    		}

	}
	/**
	 * Builds the dialog once, reuses it on later calls, and shows it only when it is not already
	 * showing.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("please waiting...");
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	/**
	 * The captured image comes back through OnScreenShot.
	 */
	public void SnapShot()
	{
		mView.SnapShot();
	}
	/**
	 * Static so the view can call it directly; the file is written on the UI thread at JPEG
	 * quality 90. A createNewFile failure is only logged, and FileOutputStream then tries to
	 * create the file itself.
	 */
	public static void OnScreenShot(Bitmap bmp)
	{
		mBmp = bmp;
		actInstance.runOnUiThread(new Runnable() {
            @Override  
            public void run() {
            	File f=new File(SHARE_IMAGE);
                if(!f.exists()){
                    try {
                        f.createNewFile(); 
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    FileOutputStream out = new FileOutputStream(f);
                    mBmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
		});
	}
	
	/**
	 * Request code 10 carries the UnionPay result; for mIapName below 1000 it goes straight to
	 * super. Otherwise success reports g.i(7), while fail, cancel or missing data report g.i(8),
	 * and any other pay_result string reports nothing.
	 */
	@Override
	protected void onActivityResult(int  requestCode,  int  resultCode, Intent data) {
		switch (requestCode) {
		case 10: {
			if (mIapName < 1000) {
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
			if (data == null) {
				g.f(mIapName, g.i(8));
	            return;
	        }
			String str = data.getExtras().getString("pay_result");
	        if (str.equalsIgnoreCase("success")) {
				g.f(mIapName, g.i(7));
	        } else if (str.equalsIgnoreCase("fail")) {
	        	g.f(mIapName, g.i(8));
	        } else if (str.equalsIgnoreCase("cancel")) {
	        	g.f(mIapName, g.i(8));
	        }
	        
		}
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Receives the trade number from the UnionPay worker. A null or empty number reports g.i(8)
	 * and shows an error dialog; otherwise startPay launches the plugin, whose result comes back
	 * through onActivityResult with request code 10.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Log.e("UnionPay", " " + msg.obj);

		if(mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		String tn ="";
		if(msg.obj == null || ((String) msg.obj).length() == 0) {
			g.f(mIapName, g.i(8));
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setTitle("错误提示");
        	builder.setMessage("网络连接失败,请重试!");
        	builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
    			
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				dialog.dismiss();
    			}
    		});
        	builder.create().show();
		} else {
			tn = (String) msg.obj;
			Log.d("UnionPay", tn);
			int ret = UPPayAssistEx.startPay(this, null, null, tn, mMode);
			// When the plugin is missing or outdated, the purchase is reported with g.i(8) at
			// once; the neutral button starts installUPPayPlugin and the positive button only
			// closes the dialog.
			if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
				Log.e("UnionPay", "plugin not found or need upgrade!!!");
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
    			builder.setTitle("提示");
    			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

    			builder.setNeutralButton("确定",
    					new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog, 
    								int which) {
    							dialog.dismiss();
    							UPPayAssistEx.installUPPayPlugin(actInstance);
    						}
    					});

    			builder.setPositiveButton("取消",
    					new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog, int which) {
    							dialog.dismiss();
    						}
    					});
    			builder.create().show();
    			g.f(mIapName, g.i(8));
			}
			// Logs the startPay return code whatever its value.
			Log.e("UnionPay",  ""+ret);
		}
		return false;
	}

}

/*
 * Turns the launch intent into a string map for the game SDK bridge, then either passes the intent
 * to the ad-click handler and closes, or starts the splash flow. onCreate runs
 * parserIntentForScheme first, so GameSdkBridge receives the deeplink parameters before either
 * branch runs. For the splash path, the intent's extras and data URI are kept in intentBundle and
 * intentData and handed to SplashLauncher.handleLaunch. After permission request 1, a time is
 * stored if any permission was denied, and control moves to SplashLauncher's fallback activity.
 */
package com.quanerel;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import app.codec.ByteStringDecoder;
import app.codec.StringDecoder;
import app.config.loader.KeyValueStore;
import app.config.loader.LogUtils;
import app.config3.AdClickHelper;
import app.config3.StatReporter;
import game.sdk.bridge.GameSdkBridge;
import game.sdk.bridge.SplashLauncher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DeeplinkActivity extends Activity {
	private final String TAG = ByteStringDecoder.decode(new byte[]{}, 99);
	private final String TASK_DATA = StringDecoder.decode(new byte[]{}, 228);
	/**
	 * A copy of the launch extras; it stays null when the intent has no extras.
	 */
	private Bundle intentBundle;
	/**
	 * Stays null when the intent carries no data string.
	 */
	private Uri intentData;
	
	/**
	 * Returns null only for a null intent; otherwise it returns a map that may be empty. Extras
	 * are read first and URI query parameters second, so a query parameter overwrites an extra
	 * with the same key. Query parameters are used only when the intent has a non-empty action,
	 * the URI scheme equals one fixed string and the host starts with a fixed prefix.
	 */
	private HashMap<String, String> parserIntentForScheme(Intent intent) {
		if (intent == null) {
			return null;
		}
		HashMap<String, String> result = new HashMap<String, String>();
		String action = intent.getAction();
		LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{}, 1), ByteStringDecoder.decode(new byte[]{}, 147) + intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Set keys = bundle.keySet();
			Iterator iter = keys.iterator();
			while (iter.hasNext()) {
				String key = (String)iter.next();
				LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 161) + key + StringDecoder.decode(new byte[]{}, 91) + bundle.get(key));
				// Bundle.getString yields null for values that are not Strings, so such extras are
				// stored with a null value even though the log line shows the real value.
				result.put(key, bundle.getString(key));
			}
		}
		Uri data = intent.getData();
		LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 234) + data);
		if (!TextUtils.isEmpty(action)) {
			if (data != null) {
				String host = data.getHost();
				String scheme = data.getScheme();
				LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 68) + host + StringDecoder.decode(new byte[]{}, 99) + scheme);
				if (TextUtils.equals(ByteStringDecoder.decode(new byte[]{}, 151), scheme) && host != null && host.startsWith(ByteStringDecoder.decode(new byte[]{}, 213))) {
					Set<String> keys = data.getQueryParameterNames();
					Iterator<String> iter = keys.iterator();
					while(iter.hasNext()) {
						String key = iter.next();
						String value = data.getQueryParameter(key);
						result.put(key, value);
						LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{}, 128), ByteStringDecoder.decode(new byte[]{}, 206) + key + ByteStringDecoder.decode(new byte[]{}, 191) + value);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Joins the base-activity names of up to 10 running tasks with a separator and stores the
	 * result only if it is non-empty. For tasks A, B and C the stored text is A, sep, B, sep, C,
	 * with no separator after the last entry. An empty name is skipped, but if it is the last one,
	 * the string ends with a separator.
	 */
	public void getActivityList() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ByteStringDecoder.decode(new byte[]{}, 193)); 
		@SuppressWarnings("deprecation")
		List<ActivityManager.RunningTaskInfo> lr = activityManager.getRunningTasks(10);   
		if (lr != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < lr.size(); i++) {  
				Log.d(ByteStringDecoder.decode(new byte[]{}, 239), ByteStringDecoder.decode(new byte[]{}, 222) + lr.get(i).baseActivity.toShortString() + StringDecoder.decode(new byte[]{}, 134) + lr.get(i).id);  
				String activityName = lr.get(i).baseActivity.toShortString();
				if (!TextUtils.isEmpty(activityName)) {
					if (i == lr.size() - 1) {
						sb.append(activityName);
					} else {
						sb.append(activityName + StringDecoder.decode(new byte[]{}, 94));
					}
				}
			}
			if (sb.length() > 0) {
				KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 111), sb.toString());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Intent intent = getIntent();
		// Parsed before the brought-to-front check, so the bridge gets the parameters in both
		// branches; a null or empty map is not passed on.
		HashMap<String, String> params = parserIntentForScheme(intent);
		if(params != null  && params.size() > 0) {
		    GameSdkBridge.getInstance().setDeeplinkParams(params);
        }
		//被带到前台时交给处理器并关闭
		if (intent != null && ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)) {
			AdClickHelper.handleDeeplink(null, intent);
			finish();
			// Returning here keeps this instance from recording a start time or starting the
			// splash launch.
			return;
		}
        // The start time is recorded before handleLaunch runs.
        SplashLauncher.getInstance().recordStartTime(this);
        StatReporter.setLevel(2);

		//从intent中获取参数
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// The copy keeps the stored extras apart from the intent's own bundle object.
				Bundle intentBundle = new Bundle(bundle);
				this.intentBundle = intentBundle;
			}
			if (getIntent().getDataString() != null) {
				Uri data = getIntent().getData();
				this.intentData = data;
			}
		}
        // Either argument is null when the intent lacked extras or data.
        SplashLauncher.getInstance().handleLaunch(this, intentData, intentBundle);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK and HOME are consumed so the default back handling never runs; every other key goes
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME ) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 244) + requestCode);
		switch (requestCode) {
			case 1:
				// Assumes grantResults is at least as long as permissions. Each denied entry
				// rewrites the same stored time.
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						KeyValueStore.putLong(StringDecoder.decode(new byte[]{}, 10), System.currentTimeMillis());
					}
					LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 133), ByteStringDecoder.decode(new byte[]{}, 194) + permissions[i] + StringDecoder.decode(new byte[]{}, 62) + grantResults[i]);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					StatReporter.reportSimple(StringDecoder.decode(new byte[]{}, 2));
				}
				// Runs after every result for request 1, whether permissions were granted or not;
				// other request codes are only logged.
				SplashLauncher.getInstance().launchFallbackActivity(this);
		}
    }

}

/*
 * Implements AnalyticsTracker by forwarding calls to Umeng's MobclickAgent, UMGameAgent and
 * UMConfigure. applicationOnCreate pre-initializes Umeng with a value read from application
 * metadata and the device id. init sets the inited flag, and only onResume, onPause and onDestroy
 * check it; page, event, profile and game calls are forwarded directly. The two shorter event
 * overloads end in the map form, which converts one attribute to an integer for one event name and
 * sends null when no attributes remain. Both pay overloads map the caller's pay type through
 * convertPayType.
 */
package com.z.lx;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dmozar.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.ads.sdk.AnalyticsTracker;
import app.ads.sdk.analytics.StatsReporter;
import app.codec.ByteStringDecoder;
import app.codec.StringDecoder;
import app.config.loader.LogUtils;
import app.config.loader.MetaDataUtils;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class UmengAnalytics extends AnalyticsTracker {
	private static final String TAG = null;
	/**
	 * Set by init and never reset, so after the first init the lifecycle forwarding stays on.
	 */
	private boolean inited;
	public UmengAnalytics() {
		inited = false;
	}
	@Override
	public boolean init(Context context) {
		// StatsReporter.initialize runs only on the first init; later calls just return true.
		if (!inited) {
            StatsReporter.initialize(context);
		}
		inited = true;
		return true;
	}
	@Override 
	public void onCreate(Activity act) {
	}
	@Override
	public void onResume(Activity act) {
		if (!inited) {
			return;
		}
		MobclickAgent.onResume(act);
	}
	@Override
	public void onPause(Activity act) {
		if (!inited) {
			return;
		}
		MobclickAgent.onPause(act);
	}
	@Override
	public void onDestroy(Activity act) {
		if (!inited) {
			return;
		}
		// On activity destroy, Umeng's process-kill hook is called.
		MobclickAgent.onKillProcess(act);
	}
	@Override
	public void onPageStart(String page) {
		MobclickAgent.onPageStart(page);
	}
	@Override
	public void onPageEnd(String page) {
		MobclickAgent.onPageEnd(page);
	}
	@Override
	public void event(Context context, String eventName) {
		// The cast selects the map overload.
		event(context, eventName, (HashMap<String, String>)null);
	}
	@Override
	public void event(Context context, String eventName, String attrValue) {
		// the event name doubles as the attribute key
		HashMap<String, String> mapData = new HashMap<String, String>();
		// For example, event x with value y is sent with the attribute map {x: y}.
		mapData.put(eventName, attrValue);
		event(context, eventName, mapData);
	}
	@Override
	public void event(Context context, String eventName, HashMap<String, String> mapData) {
		// From here on, targetData is the map that is edited and sent.
		HashMap targetData = StatsReporter.copyParams(mapData);
		LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 51), ByteStringDecoder.decode(new byte[]{}, 148) + eventName + ByteStringDecoder.decode(new byte[]{}, 48) + targetData);
		if (TextUtils.equals(eventName, StringDecoder.decode(new byte[]{}, 184)) && targetData.containsKey(ByteStringDecoder.decode(new byte[]{}, 127))) {
			// replace the string attribute with its integer value
			try {
				String value = (String)targetData.get(ByteStringDecoder.decode(new byte[]{}, 16));
				// The removal happens before parseInt, so a null or non-numeric value throws after
				// the attribute is already gone. The exception is caught and printed, and the
				// event is still sent without that attribute.
				targetData.remove(StringDecoder.decode(new byte[]{}, 229));
				targetData.put(StringDecoder.decode(new byte[]{}, 14), Integer.parseInt(value));
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
		}
		// This also covers a map emptied by the removal above.
		if (targetData.size() == 0) {
			//没有data时传入null
			MobclickAgent.onEventObject(context, eventName, null);
		} else {
			MobclickAgent.onEventObject(context, eventName, targetData);
		}
	}
	@Override
	public void eventValue(Context context, String eventName, HashMap<String, String> mapData,
			int count) {
		// Unlike event, this call forwards the caller's map as is, without the copy or conversion.
		MobclickAgent.onEventValue(context, eventName, mapData, count);
	}
	@Override
	public void profileSignIn(String id) {
		MobclickAgent.onProfileSignIn(id);
	}
	@Override
	public void profileSignIn(String puid, String provider) {
		MobclickAgent.onProfileSignIn(puid, provider);
	}
	@Override
	public void profileSignOff() {
		MobclickAgent.onProfileSignOff();
	}
	@Override
	public void applicationAttachBaseContext(Application arg0) {
	}
	@Override
	public void applicationOnCreate(Application application) {
		UMConfigure.preInit(application,
				MetaDataUtils.getMetaData(application, ByteStringDecoder.decode(new byte[]{}, 101)),
				DeviceInfo.getDeviceId());
	}
	@Override 
	public void onActivityResult(Activity paramActivity, int paramInt1,
			int paramInt2, Intent paramIntent) {}
	@Override 
	public void setDebugMode(boolean paramBoolean) {
	}
	@Override
	public void setOpenGLContext(GL10 paramGL10) {}
	@Override
	public void setFirstLaunchEvent(Context paramContext,
			List<String> paramList) {
		MobclickAgent.setFirstLaunchEvent(paramContext, paramList);
	}
	@Override
	public void setPlayerLevel(int paramInt) {
		UMGameAgent.setPlayerLevel(paramInt);
	}
	@Override
	public void startLevel(String paramString) {
		UMGameAgent.startLevel(paramString);
	}
	@Override
	public void finishLevel(String paramString1, String paramString2) {
		// The second string argument is not passed to Umeng.
		UMGameAgent.finishLevel(paramString1);
	}
	@Override
	public void failLevel(String paramString1, String paramString2) {
		// As in finishLevel, the second string argument is dropped.
		UMGameAgent.failLevel(paramString1);
	}
	@Override
	public void buy(String paramString, int paramInt, double paramDouble) {
		UMGameAgent.buy(paramString, paramInt, paramDouble);
	}
	@Override
	public void use(String paramString, int paramInt, double paramDouble) {
		UMGameAgent.use(paramString, paramInt, paramDouble);
	}
	@Override
	public void bonus(String paramString, int paramInt1, double paramDouble,
			int paramInt2) {
		UMGameAgent.bonus(paramString, paramInt1, paramDouble, paramInt2);
	}
	@Override
	public void bonus(double paramDouble, int paramInt) {
		UMGameAgent.bonus(paramDouble, paramInt);
	}
	@Override
	public void pay(double paramDouble1, double paramDouble2,
			int paramInt) {
		paramInt = convertPayType(paramInt);
		UMGameAgent.pay(paramDouble1, paramDouble2, paramInt);
	}
	@Override
	public void pay(double paramDouble1, String paramString,
			int paramInt1, double paramDouble2, int paramInt2) {
		paramInt2 = convertPayType(paramInt2);
		UMGameAgent.pay(paramDouble1, paramString, paramInt1, paramDouble2,
				paramInt2);
	}
	/**
	 * Inputs 1..29 become 21..49 (5 gives 25). Inputs 100..149 become 50..99 (120 gives 70). Every
	 * other input, including 0, 30..99, negatives and 150 or more, falls back to 1.
	 */
	private static int convertPayType(int paramInt) {
        int type = 1;
        //友盟供应商特定的
        if (paramInt >= 1 && paramInt <= 29) {
            type = paramInt + 20;
        } else if (paramInt >= 100 && paramInt < 150){
            type = paramInt + 50 - 100;
        }
        if (type <= 0 || type >= 100) {
            type = 1;// keep the type inside 1..99
        }
		return type;
	}

	@SuppressWarnings("unused")
	public static String[] getTestDeviceInfo(Context context) {
		// Returns a two-element array whose entries stay null when the context is null or either
		// lookup throws. Both values are assigned only after both calls succeed, so a failure in
		// getMac also leaves the device id unset.
		String[] result = new String[2];
		if (context != null) {
			try {
				String deviceId = DeviceConfig.getDeviceIdForGeneral(context);
				String mac = DeviceConfig.getMac(context);
				result[0] = deviceId;
				result[1] = mac;
			} catch (Exception e) {
			}
		}
		return result;
	}
}

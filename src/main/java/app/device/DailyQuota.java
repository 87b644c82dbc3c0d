/*
 * Enforces a spending limit that depends on a stored level and on an amount used so far, persisted
 * in SharedPreferences. init must run first, since it opens the preferences that addUsage,
 * getSavedUsage, resetIfNewMonth and recordResult use. checkLimit is asked before an action: when
 * it returns true it has already shown a dialog and the caller should stop. recordResult is called
 * afterwards to add a successful amount, stamp the time and sync with an optional listener;
 * resetIfNewMonth clears the total when the calendar month changes.
 */
package app.device;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.runtime.PropertyReader;
import com.zf.app.mi.R;

import app.config.loader.DeviceUtils;
import app.config.loader.KeyValueStore;
import app.config.loader.LogUtils;
import app.config.loader.ThreadUtils;
import app.config.sdk.AdSdkHolder;
import app.config.sdk.api.UsageListener;
import app.config.splash.ConfigManager;
import app.config3.AdManager;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecrypter;

import java.util.Calendar;

public class DailyQuota {
    
    /**
     * Null until init runs, so calling any method that touches preferences earlier throws a
     * NullPointerException.
     */
    public SharedPreferences prefs = null;
    
    // -1 until the level has been read from the store
    public int level = -1;
    
    /**
     * Running total for the current month, loaded in init and possibly overwritten from
     * AdSdkHolder.listener.
     */
    public int usedAmount = 0; 

    public int getUsedAmount() {
        return usedAmount;
    }

    /**
     * Stores the new running total under one key and also adds count to the value getSavedUsage
     * reads, so two counters move together.
     */
    public void addUsage(int count) {
        usedAmount += count;
        prefs.edit()
                .putInt(StringDecoder.decode(new byte[]{}, 237),getUsedAmount())
                .apply();
        prefs.edit()
                    .putInt(StringDecoder.decode(new byte[]{}, 231), getSavedUsage() + count)
                    .apply();
    }

    /**
     * Returns true when the action is refused, after showing a dialog; false lets it proceed.
     * Checks run only when the property is set and differs from a fixed value, or when
     * ConfigManager is enabled, because && binds tighter than ||.
     */
    public boolean checkLimit(int count) {
        String checkArt = PropertyReader.getProperty(StringDecrypter.decode(new byte[]{}, 81));
        if (checkArt != null && !checkArt.equalsIgnoreCase(StringDecrypter.decode(new byte[]{}, 52)) || ConfigManager.getInstance().isEnabled()) {
            try {
                // A listener, when present, is the source of truth for the used amount; any error
                // it throws is ignored and the local value kept.
                UsageListener listener = AdSdkHolder.listener;
                if (listener != null) {
                    usedAmount = listener.getUsed();
                }
            } catch (Throwable th) {
                
            }
            // The level is read once and cached; a non-numeric stored value makes parseInt throw
            // NumberFormatException.
            if (level == -1) {
                if (TextUtils.isEmpty(KeyValueStore.getString(StringDecrypter.decode(new byte[]{}, 206), ""))) {
                    level = Integer.parseInt(KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 39), StringDecrypter.decode(new byte[]{}, 146)));
                } else {
                    level = Integer.parseInt(KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 212)));
                }
            }
            LogUtils.logDebug(StringDecrypter.decode(new byte[]{}, 127), StringDecrypter.decode(new byte[]{}, 21) + usedAmount + StringDecrypter.decode(new byte[]{}, 210) + level);
            if (level < 0) {
                StringBuilder msg = new StringBuilder();
                msg.append(StringDecrypter.decode(new byte[]{}, 227));
                showLimitDialog(msg.toString());
                return true;
            }
            // Levels below 8 are refused outright, whatever count is.
            if (level < 8) {
                StringBuilder msg2 = new StringBuilder();
                msg2.append(StringDecoder.decode(new byte[]{}, 242));
                showLimitDialog(msg2.toString());
                return true;
            } else if (level < 16) {
                // From 8 to 15 a single count above 5000 or a total above 20000 is refused.
                // Example: usedAmount 15000, count 6000 gives 21000, left is 5000, shown as 50.0.
                if (count > 5000 || usedAmount + count > 20000) {
                    int left = 20000 - usedAmount;
                    if (left < 0) {
                        left = 0;
                    }
                    StringBuilder msg3 = new StringBuilder();
                    msg3.append(StringDecoder.decode(new byte[]{}, 29));
                    msg3.append(left / 100.0f);
                    msg3.append(StringDecrypter.decode(new byte[]{}, 119));
                    showLimitDialog(msg3.toString());
                    return true;
                }
            } else if (level >= 18 || (count <= 10000 && usedAmount + count <= 40000)) {
                return false;
            } else {
                // Remaining allowance is clamped at zero so an overspent total never shows a
                // negative figure.
                int left2 = 40000 - usedAmount;
                if (left2 < 0) {
                    left2 = 0;
                }
                StringBuilder msg4 = new StringBuilder();
                msg4.append(StringDecoder.decode(new byte[]{}, 56));
                msg4.append(left2 / 100.0f);
                msg4.append(StringDecrypter.decode(new byte[]{}, 98));
                showLimitDialog(msg4.toString());
                return true;
            }
        }
        return false;
    }

    public void recordResult(PlaybackSettings event) {
        // Resetting first makes a result in a new month start from zero rather than last month's
        // total.
        resetIfNewMonth();
        // Only a zero error code counts as success; failed results leave all counters untouched.
        if (event.getErrorCode() == 0) {
            addUsage(event.getCount());
            prefs.edit()
                    .putLong(StringDecoder.decode(new byte[]{}, 246), System.currentTimeMillis())
                    .apply();
            try {
                UsageListener listener = AdSdkHolder.listener;
                if (listener != null) {
                    listener.setUsed(event.getCount());
                    usedAmount = AdSdkHolder.listener.getUsed();
                }
            } catch (Throwable th) {
                
            }
        }
    }

    public final void showLimitDialog(final String msg) {
        ThreadUtils.runOnUiThread(new Runnable() {
            public void run() {
                // Posted to the UI thread because dialogs must be built and shown there; the back
                // key closes it but a tap outside does not.
                final Dialog dialog = new Dialog(AdManager.getManager().getContext(), R.style.TipDialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (lp != null) {
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(lp);
                }
                LinearLayout view = (LinearLayout) LayoutInflater.from(AdManager.getManager().getContext()).inflate(R.layout.layout_tip_dialog, null);
                TextView tvContent = view.findViewById(R.id.tv_content);
                TextView tvOk = view.findViewById(R.id.tv_OK);
                int screenWidth = DeviceUtils.getScreenSize(AdManager.getManager().getContext()).getWidth();
                
                // Content width is four fifths of the screen, e.g. 1080 px gives 864 px.
                LinearLayout.LayoutParams layoutParams_tx = new LinearLayout.LayoutParams(screenWidth * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(view, layoutParams_tx);
                tvOk.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                tvContent.setText(msg);
                dialog.show();
            }
        });
    }

    public int getSavedUsage(){
        return prefs.getInt(StringDecrypter.decode(new byte[]{}, 196), 0); 
    }

    public void resetIfNewMonth() {
        Calendar calendar = Calendar.getInstance();
        long curTime = System.currentTimeMillis();
        calendar.setTimeInMillis(curTime);
        // Folds year and month into one index so a year change also differs, e.g. December of year
        // Y is Y*12+11 and the next January is Y*12+12.
        int mCurMonth = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
        // The stored timestamp defaults to now, so with no timestamp saved yet nothing is reset.
        calendar.setTimeInMillis(prefs.getLong(StringDecrypter.decode(new byte[]{}, 238), curTime));
        if (mCurMonth != calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH)) {
            prefs.edit()
                    .putInt(StringDecrypter.decode(new byte[]{}, 109),0).apply();
            usedAmount = 0;
        }
    }

    /**
     * key names the preferences file; mode 0 is private.
     */
    public void init(String key) {
        prefs = SdkCore.sharedInstance().getApplication().getApplicationContext().getSharedPreferences(key, 0);
        usedAmount = prefs.getInt(StringDecoder.decode(new byte[]{}, 95), 0);
        resetIfNewMonth();
    }
}

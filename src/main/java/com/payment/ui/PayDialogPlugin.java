/*
 * Presents a payment chooser for an order and routes it to one of two payment channel plugins,
 * looked up in SdkCore under ids 10 and 11. doShare first builds a non-cancelable ProgressDialog2
 * with createOrderDialog, then lets showTertiaryDialog and showSecondaryDialog bind the dialog's
 * positive and negative buttons to channels 11 and 10. The dialog is shown only when both channels
 * are ready; otherwise the single ready channel is started through PayGateway, or the order fails
 * with code -2. The dialog display, each button and the close control send an analytics event
 * built from PayBridge's temporary order info plus device identity, and a close tap ends the order
 * with code 2 through onResponse.
 */
package com.payment.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.TextDecoder;
import app.config3.AdManager;
import app.config.loader.LogUtils;
import app.config.loader.PrefsStore;
import app.device.PayBridge;
import app.device.PlaybackSettings;
import app.device.ProgressDialog2;
import app.device.SdkCore;

import com.dmozar.DeviceInfo;
import com.payment.PayGateway;
import com.sdk.platform.AbstractShareSdk;
import com.e.analytics.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers with SdkCore once authorization succeeds and reports platform id 2 and result code 13
 * to the SDK.
 */
public class PayDialogPlugin extends AbstractShareSdk {

    // 平台Id
    private static final int PLATFORM_ID = 2;
    /**
     * Reported as 13 through getResultCode; it is separate from the channel plugin ids 10 and 11
     * used below.
     */
    private static final int PAY_TYPE = 13;

    @Override
    public String getAppId() {
        return TextDecoder.decode(new byte[]{}, 187);
    }

    @Override
    public boolean isAppInstalled(Context context) {
        // An already ready plugin skips authorization, so the registration below runs only on
        // calls where the plugin is not yet ready and authorize succeeds.
        if (isReady()) {
            return true;
        }
        if (authorize(context)) {
            // On success the plugin is added to SdkCore and its own register() hook runs, and true
            // is returned because authorize passed, not because isReady did.
            SdkCore.sharedInstance().registerPlugin(this);
            register();
            return true;
        }
        return false;
    }

    @Override
    public int getResultCode() {
        return PAY_TYPE;
    }

    @Override
    public int getPlatformId() {
        return PLATFORM_ID;
    }

    /**
     * Failure paths set an error code on the order and hand it to onResponse; payment itself is
     * started either from a dialog button or directly through PayGateway.
     */
    @Override
    public void doShare(Activity activity, final PlaybackSettings order) {
        // Without readiness no dialog is built; the order returns at once through onResponse with
        // error code -2, the same code used below when neither channel is ready.
        if (!isReady()) {
            order.setErrorCode(-2);

            onResponse(order);
            return;
        }
        // The dialog must exist before the two channel helpers run, because they attach button
        // listeners to it and their result callbacks dismiss it.
        final ProgressDialog2 progressDialog = createOrderDialog(order);

        // Both helpers are called and their results stored before the test, so each ready channel
        // gets its callback and button listener even when the other is not ready; writing the two
        // calls straight into an && would skip showSecondaryDialog whenever showTertiaryDialog
        // returned false.
        boolean t = showTertiaryDialog(progressDialog, order);
        boolean s = showSecondaryDialog(progressDialog, order);
        if (t && s) {
            // With only one channel ready the dialog is still built and has listeners attached,
            // but it stays hidden.
            progressDialog.show();
            // The display event is sent only when PayBridge holds non-empty temporary order info;
            // null or empty info shows the dialog without logging.
            HashMap<String, String> tempMap = PayBridge.getInstance().getOrderTempInfo();
            if (tempMap != null && !tempMap.isEmpty()) {
                HashMap<String, String> map = new HashMap<String, String>();
                // The event map pairs device identity and device id with order fields copied from
                // the temporary info; a missing temp entry is stored as a null value, which
                // HashMap accepts.
                String identity = DeviceInfo.getIdentity();
                map.put(TextDecoder.decode(new byte[]{}, 54), identity);
                String deviceId = DeviceInfo.getDeviceId();
                map.put(TextDecoder.decode(new byte[]{}, 119), deviceId);
                String gameSeq = tempMap.get(StringDecoder.decode(new byte[]{}, 43));
                map.put(StringDecoder.decode(new byte[]{}, 33), gameSeq);
                String paySeq = tempMap.get(TextDecoder.decode(new byte[]{}, 170));
                map.put(StringDecoder.decode(new byte[]{}, 220), paySeq);
                String payCode = tempMap.get(TextDecoder.decode(new byte[]{}, 51));
                map.put(TextDecoder.decode(new byte[]{}, 82), payCode);
                String price = tempMap.get(StringDecoder.decode(new byte[]{}, 234));
                map.put(StringDecoder.decode(new byte[]{}, 81), price);
                String prodName = tempMap.get(StringDecoder.decode(new byte[]{}, 36));
                map.put(TextDecoder.decode(new byte[]{}, 133), prodName);
                {
                    String extras = tempMap.get(TextDecoder.decode(new byte[]{}, 118));
                    // Extras are optional: a null or empty string skips parsing, and a parse
                    // exception is logged as a warning while the event is still sent with the
                    // fields gathered so far. Parsed entries go in through putAll, so a parsed key
                    // equal to one set above replaces that value.
                    if (extras != null && extras.length() > 0) {
                        try {
                            Map<String, String> extrasMap = PrefsStore.parseStringMap(extras);
                            map.putAll(extrasMap);
                        } catch (Exception e) {
                            String errMsg = TextDecoder.decode(new byte[]{}, 95) + e.toString();
                            LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 205), errMsg);
                        }
                    }
                }
                // trace the event
                AnalyticsManager.getInstance().event(AdManager.getManager().getContext(), TextDecoder.decode(new byte[]{}, 178), map);
            }
        } else {
            // Worked case: channel 11 ready and channel 10 not gives t true and s false, so
            // PayGateway.orderPay receives the order's max level, count, channel 11, caption and
            // label.
            if (t || s) {
                // only one of the two channels is available: start it directly
                PayGateway.orderPay(order.getMaxLevel(), order.getCount(),
                        t ? 11 : 10, order.getCaption(), order.getLabel());
            } else {
                // neither channel is available: the order fails as when the chooser is not ready
                order.setErrorCode(-2);
                onResponse(order);
            }
        }

    }

    /**
     * Builds the chooser from the app context held by AdManager, using the order's count and
     * author, and wires the close control to cancel the order. The close control is looked up by
     * resource name in the app package, first as an ImageButton and, if that finds nothing, as an
     * ImageView under a different name; both paths report the same cancel result.
     */
    public final ProgressDialog2 createOrderDialog(final PlaybackSettings order) {
        final ProgressDialog2 dialog = new ProgressDialog2(AdManager.getManager().getContext(), order.getCount(), order.getAuthor());
        // Back-press cancel is disabled, so in this method the close control is the only way the
        // order ends with code 2.
        dialog.setCancelable(false);
        dialog.setTitle(TextDecoder.decode(new byte[]{}, 203));
        // Checked before any view lookup because both close controls are found through the window;
        // a null window returns null before listeners or progress are set.
        if (dialog.getWindow() == null) {
            return null;
        }
        Window window = dialog.getWindow();
        // getIdentifier resolves the view id at run time from a resource name and type within
        // DeviceInfo's package; it yields 0 when no such resource exists, findViewById then
        // returns null, and control moves to the ImageView branch.
        ImageButton cancelButton = window.findViewById(AdManager.getManager().getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 254), TextDecoder.decode(new byte[]{}, 96), DeviceInfo.getPackageName()));
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel analytics follow the display event's pattern, but the raw extras
                    // string is also stored before a second temp entry is parsed and merged.
                    HashMap<String, String> tempMap = PayBridge.getInstance().getOrderTempInfo();
                    if (tempMap != null && !tempMap.isEmpty()) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        String identity = DeviceInfo.getIdentity();
                        map.put(TextDecoder.decode(new byte[]{}, 145), identity);
                        String deviceId = DeviceInfo.getDeviceId();
                        map.put(TextDecoder.decode(new byte[]{}, 208), deviceId);
                        String gameSeq = tempMap.get(TextDecoder.decode(new byte[]{}, 92));
                        map.put(StringDecoder.decode(new byte[]{}, 26), gameSeq);
                        String paySeq = tempMap.get(StringDecoder.decode(new byte[]{}, 133));
                        map.put(StringDecoder.decode(new byte[]{}, 95), paySeq);
                        String payCode = tempMap.get(StringDecoder.decode(new byte[]{}, 166));
                        map.put(TextDecoder.decode(new byte[]{}, 195), payCode);
                        String price = tempMap.get(StringDecoder.decode(new byte[]{}, 55));
                        map.put(TextDecoder.decode(new byte[]{}, 196), price);
                        String prodName = tempMap.get(TextDecoder.decode(new byte[]{}, 100));
                        map.put(StringDecoder.decode(new byte[]{}, 124), prodName);
                        String extras = tempMap.get(TextDecoder.decode(new byte[]{}, 153));
                        map.put(StringDecoder.decode(new byte[]{}, 6), extras);
                        {
                            // extras is reused here: the raw value of one temp key was stored
                            // above, and now the variable takes another key's value, which alone
                            // is parsed and merged.
                            extras = tempMap.get(StringDecoder.decode(new byte[]{}, 199));
                            if (extras != null && extras.length() > 0) {
                                try {
                                    Map<String, String> extrasMap = PrefsStore.parseStringMap(extras);
                                    map.putAll(extrasMap);
                                } catch (Exception e) {
                                    String errMsg = TextDecoder.decode(new byte[]{}, 211) + e.toString();
                                    LogUtils.logWarning(TextDecoder.decode(new byte[]{}, 161), errMsg);
                                }
                            }
                        }
                        // trace the event
                        AnalyticsManager.getInstance().event(AdManager.getManager().getContext(), StringDecoder.decode(new byte[]{}, 174), map);
                    }
                    // Code 2 is reported on every close tap whether or not the analytics event was
                    // sent, and the result is delivered before the dialog is dismissed.
                    order.setErrorCode(2);
                    onResponse(order);
                    dialog.dismiss();
                }
            });
        } else {
            // Fallback for layouts whose close control is an ImageView; if this lookup also fails,
            // no close handler is attached and, the dialog being non-cancelable, within this class
            // only a channel result callback dismisses it.
            final Window dialogWindow = dialog.getWindow();
            String packageName = DeviceInfo.getPackageName();
            ImageView imageView = dialogWindow.findViewById(AdManager.getManager().getContext().getResources().getIdentifier(TextDecoder.decode(new byte[]{}, 139), TextDecoder.decode(new byte[]{}, 220), packageName));

            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 109));
            if (imageView != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.logDebug(TextDecoder.decode(new byte[]{}, 245), TextDecoder.decode(new byte[]{}, 26));
                        HashMap<String, String> tempMap = PayBridge.getInstance().getOrderTempInfo();
                        if (tempMap != null && !tempMap.isEmpty()) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            String identity = DeviceInfo.getIdentity();
                            map.put(TextDecoder.decode(new byte[]{}, 113), identity);
                            String deviceId = DeviceInfo.getDeviceId();
                            map.put(StringDecoder.decode(new byte[]{}, 10), deviceId);
                            String gameSeq = tempMap.get(TextDecoder.decode(new byte[]{}, 159));
                            map.put(StringDecoder.decode(new byte[]{}, 171), gameSeq);
                            String paySeq = tempMap.get(TextDecoder.decode(new byte[]{}, 5));
                            map.put(StringDecoder.decode(new byte[]{}, 69), paySeq);
                            String payCode = tempMap.get(StringDecoder.decode(new byte[]{}, 197));
                            map.put(StringDecoder.decode(new byte[]{}, 62), payCode);
                            String price = tempMap.get(TextDecoder.decode(new byte[]{}, 13));
                            map.put(StringDecoder.decode(new byte[]{}, 190), price);
                            String prodName = tempMap.get(StringDecoder.decode(new byte[]{}, 37));
                            map.put(TextDecoder.decode(new byte[]{}, 4), prodName);
                            String extras = tempMap.get(TextDecoder.decode(new byte[]{}, 114));
                            map.put(TextDecoder.decode(new byte[]{}, 109), extras);
                            {
                                extras = tempMap.get(StringDecoder.decode(new byte[]{}, 26));
                                if (extras != null && extras.length() > 0) {
                                    try {
                                        Map<String, String> extrasMap = PrefsStore.parseStringMap(extras);
                                        map.putAll(extrasMap);
                                    } catch (Exception e) {
                                        String errMsg = StringDecoder.decode(new byte[]{}, 40) + e.toString();
                                        LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 207), errMsg);
                                    }
                                }
                            }
                            // trace the event
                            AnalyticsManager.getInstance().event(AdManager.getManager().getContext(), StringDecoder.decode(new byte[]{}, 52), map);
                        }
                        order.setErrorCode(2);
                        onResponse(order);
                        dialog.dismiss();
                    }
                });
            }
        }
        // Progress is set from the order's scale on the non-null path, after the listeners are in
        // place.
        dialog.setPercent(order.getScale());
        return dialog;
    }


    /**
     * Binds the negative button to channel plugin 10 when SdkCore has it and it reports ready,
     * returning true; otherwise nothing is attached and false tells doShare this channel is
     * unavailable.
     */
    public final boolean showSecondaryDialog(final ProgressDialog2 progressDialog, final PlaybackSettings order) {
        final AbstractShareSdk plugin = SdkCore.sharedInstance().findPlugin(10);
        if (plugin != null && plugin.isReady()) {
            // The plugin's callback is replaced on each call, and any result from that plugin
            // closes this chooser; the callback's parameter shadows the outer order and is not
            // used.
            plugin.setCallback(new ResultCallback() {
                @Override
                public void onResult(PlaybackSettings order) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
            // Round-tripping the order through toMap into a new PlaybackSettings gives a separate
            // object, so setting quality 2 and offset 10 here leaves the order passed in
            // unchanged, and that order still supplies the author below.
            final HashMap<String, String> map = PlaybackSettings.toMap(order);
            final PlaybackSettings layout = new PlaybackSettings(map);
            layout.setQuality(2);
            layout.setOffset(10);
            progressDialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request map mixes Integer and String values; extras are copied last, so
                    // an extras key matching a base key replaces it.
                    Map<String, Object> variables = new HashMap<String, Object>();
                    Integer maxLevel = layout.getMaxLevel();
                    variables.put(StringDecoder.decode(new byte[]{}, 178), maxLevel);
                    Integer payId = layout.getCount();
                    variables.put(StringDecoder.decode(new byte[]{}, 225), payId);
                    // The description comes from the original order rather than the rebuilt copy.
                    String desc = order.getAuthor();
                    variables.put(TextDecoder.decode(new byte[]{}, 74), desc);
                    Integer offset = layout.getOffset();
                    variables.put(StringDecoder.decode(new byte[]{}, 191), offset);
                    String caption = layout.getCaption();
                    variables.put(StringDecoder.decode(new byte[]{}, 68), caption);
                    String label = layout.getLabel();
                    variables.put(StringDecoder.decode(new byte[]{}, 172), label);
                    HashMap<String, String> extras = layout.getExtras();
                    if (extras != null && !extras.isEmpty()) {
                        for (String k : extras.keySet()) {
                            variables.put(k, extras.get(k));
                        }
                    }
                    // Temp info is fetched after orderPay returns, so any values that call records
                    // are included in the event.
                    PayBridge.getInstance().orderPay(variables);
                    HashMap<String, String> tempMap = PayBridge.getInstance().getOrderTempInfo();
                    if (tempMap != null && !tempMap.isEmpty()) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        String identity = DeviceInfo.getIdentity();
                        map.put(TextDecoder.decode(new byte[]{}, 240), identity);
                        String deviceId = DeviceInfo.getDeviceId();
                        map.put(TextDecoder.decode(new byte[]{}, 94), deviceId);
                        String gameSeq = tempMap.get(StringDecoder.decode(new byte[]{}, 183));
                        map.put(StringDecoder.decode(new byte[]{}, 189), gameSeq);
                        String paySeq = tempMap.get(TextDecoder.decode(new byte[]{}, 86));
                        map.put(StringDecoder.decode(new byte[]{}, 77), paySeq);
                        String payCode = tempMap.get(TextDecoder.decode(new byte[]{}, 131));
                        map.put(TextDecoder.decode(new byte[]{}, 24), payCode);
                        String price = tempMap.get(StringDecoder.decode(new byte[]{}, 54));
                        map.put(TextDecoder.decode(new byte[]{}, 236), price);
                        String prodName = tempMap.get(TextDecoder.decode(new byte[]{}, 83));
                        map.put(StringDecoder.decode(new byte[]{}, 97), prodName);
                        // The destination field records channel 10 as the string "10", letting the
                        // event tell this button from the positive one, which records "11".
                        String dst = String.valueOf(10);
                        map.put(StringDecoder.decode(new byte[]{}, 224), dst);
                        {
                            String tempExtras = tempMap.get(StringDecoder.decode(new byte[]{}, 121));
                            if (tempExtras != null && tempExtras.length() > 0) {
                                try {
                                    Map<String, String> extrasMap = PrefsStore.parseStringMap(tempExtras);
                                    map.putAll(extrasMap);
                                } catch (Exception e) {
                                    String errMsg = StringDecoder.decode(new byte[]{}, 148) + e.toString();
                                    LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 65), errMsg);
                                }
                            }
                        }
                        // trace the event
                        AnalyticsManager.getInstance().event(AdManager.getManager().getContext(), TextDecoder.decode(new byte[]{}, 61), map);
                    }
                }
            });
            // True only after the callback and listener are both attached.
            return true;
        }
        return false;
    }

    /**
     * Mirror of showSecondaryDialog for channel plugin 11 on the positive button: offset 11,
     * destination "11", and the same readiness test deciding the boolean doShare combines.
     */
    public final boolean showTertiaryDialog(final ProgressDialog2 progressDialog, final PlaybackSettings order) {
        final AbstractShareSdk plugin = SdkCore.sharedInstance().findPlugin(11);
        if (plugin != null && plugin.isReady()) {
            plugin.setCallback(new ResultCallback() {
                @Override
                public void onResult(PlaybackSettings order) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
            final HashMap<String, String> map = PlaybackSettings.toMap(order);
            final PlaybackSettings layout = new PlaybackSettings(map);
            layout.setQuality(2);
            layout.setOffset(11);
            // Binding to the positive button pairs channel 11 with the dialog's positive action;
            // doShare's single-channel fallback uses the same 11.
            progressDialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Object> variables = new HashMap<String, Object>();
                    Integer maxLevel = layout.getMaxLevel();
                    variables.put(StringDecoder.decode(new byte[]{}, 223), maxLevel);
                    Integer payId = layout.getCount();
                    variables.put(TextDecoder.decode(new byte[]{}, 199), payId);
                    String desc = order.getAuthor();
                    variables.put(StringDecoder.decode(new byte[]{}, 130), desc);
                    Integer offset = layout.getOffset();
                    variables.put(TextDecoder.decode(new byte[]{}, 108), offset);
                    String caption = layout.getCaption();
                    variables.put(TextDecoder.decode(new byte[]{}, 6), caption);
                    String label = layout.getLabel();
                    variables.put(TextDecoder.decode(new byte[]{}, 157), label);
                    HashMap<String, String> extras = layout.getExtras();
                    if (extras != null && !extras.isEmpty()) {
                        for (String k : extras.keySet()) {
                            variables.put(k, extras.get(k));
                        }
                    }
                    // Each positive tap sends a new order request; the dialog is not dismissed
                    // here and closes when the plugin's callback fires.
                    PayBridge.getInstance().orderPay(variables);
                    HashMap<String, String> tempMap = PayBridge.getInstance().getOrderTempInfo();
                    if (tempMap != null && !tempMap.isEmpty()) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        String identity = DeviceInfo.getIdentity();
                        map.put(TextDecoder.decode(new byte[]{}, 226), identity);
                        String deviceId = DeviceInfo.getDeviceId();
                        map.put(TextDecoder.decode(new byte[]{}, 85), deviceId);
                        String gameSeq = tempMap.get(StringDecoder.decode(new byte[]{}, 226));
                        map.put(TextDecoder.decode(new byte[]{}, 202), gameSeq);
                        String paySeq = tempMap.get(TextDecoder.decode(new byte[]{}, 117));
                        map.put(TextDecoder.decode(new byte[]{}, 48), paySeq);
                        String payCode = tempMap.get(TextDecoder.decode(new byte[]{}, 111));
                        map.put(StringDecoder.decode(new byte[]{}, 227), payCode);
                        String price = tempMap.get(TextDecoder.decode(new byte[]{}, 132));
                        map.put(TextDecoder.decode(new byte[]{}, 244), price);
                        String prodName = tempMap.get(TextDecoder.decode(new byte[]{}, 27));
                        map.put(StringDecoder.decode(new byte[]{}, 31), prodName);
                        String dst = String.valueOf(11);
                        map.put(StringDecoder.decode(new byte[]{}, 36), dst);
                        {
                            String tempExtras = tempMap.get(TextDecoder.decode(new byte[]{}, 103));
                            if (tempExtras != null && tempExtras.length() > 0) {
                                try {
                                    Map<String, String> extrasMap = PrefsStore.parseStringMap(tempExtras);
                                    map.putAll(extrasMap);
                                } catch (Exception e) {
                                    String errMsg = TextDecoder.decode(new byte[]{}, 4) + e.toString();
                                    LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 83), errMsg);
                                }
                            }
                        }
                        // trace the event
                        AnalyticsManager.getInstance().event(AdManager.getManager().getContext(), StringDecoder.decode(new byte[]{}, 243), map);
                    }
                }
            });
            return true;
        }
        return false;
    }


}

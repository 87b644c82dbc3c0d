/*
 * Shows a modal Dialog on the launch activity that prompts about a download record, with a title
 * built around the record's brand. Button clicks, show and dismiss events go to the caller's
 * Callback. Registering with EventRegistry in the constructor routes background changes to
 * onStateChanged, which closes the popup. The dialog field is shared by show, dismiss and a
 * delayed runnable, so the dialog is closed after the record's exposure time, on going to
 * background, or by a direct dismiss call.
 */
package app.ui.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import app.ad.install.AdDownloadRecord;
import adsdk.core.base.impl.internal.state.ActivityHolder;
import app.ads.sdk.core.base.lifecycle.EventRegistry;
import app.ads.sdk.core.base.lifecycle.PopupHost;
import app.ads.util.AppContext;
import app.ads.util.ActivityUtils;
import app.ads.util.ResourceIds;
import app.ads.util.reflect.DeviceInfo;
import text.obfuscation.runtime.codec.impl.StringCodec;
import text.obfuscation.runtime.codec.impl.StringDecoder;

public class DialogPopupPresenter
        implements PopupListener, PopupHost {

    /**
     * Holds the dialog built by the latest show call; dismiss clears it, so a second dismiss does
     * nothing.
     */
    public Dialog dialog;

    public DialogPopupPresenter() {
        EventRegistry.getInstance().register(this);
    }

    @Override
    public void onStateChanged(boolean background) {
        // Only a move to background closes the popup; coming back to the foreground does not show
        // it again.
        if (background) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {

        // The field is cleared only when the dialog is still showing, so a dialog already closed
        // some other way stays referenced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public final String buildTitle(AdDownloadRecord appDownInfo) {
        // The title joins two decoded fragments, the brand and two more decoded fragments; a null
        // or empty brand adds nothing, so the fragments meet directly.
        return StringCodec.decode(new byte[]{}, 9)
                + StringDecoder.decode(new byte[]{}, 190)
                + (TextUtils.isEmpty(appDownInfo.getBrand())
                ? "" : appDownInfo.getBrand()
        )
                + StringCodec.decode(new byte[]{}, 85)
                + StringDecoder.decode(new byte[]{}, 38);
    }

    // Dialog spans the shorter screen side minus a 12dp margin on each side.
    public final void sizeWindow(Dialog dialog) {

        Window window = dialog.getWindow();
        // Without a window or attributes the dialog keeps the size its theme gives it.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) {
            return;
        }
        // For example, a shorter side of 1080px at density 3 gives 1080 - 36 * 2 = 1008px.
        int width = DeviceInfo.getMinScreenSize(AppContext.getApplication()) - DeviceInfo.dpToPx(AppContext.getApplication(), 12.0F) * 2;
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void show(AdDownloadRecord appDownInfo, Callback listener) {

        // A null record shows nothing, and the listener gets no callback.
        if (appDownInfo == null) {
            return;
        }

        Activity activity = ActivityHolder.getInstance().getLaunchActivity();
        // A missing or dead launch activity also returns silently, with no callback.
        if (activity == null || ActivityUtils.isActivityDead(activity)) {
            return;
        }

        ActivatePopupStyleViewA view =
                ActivatePopupStyleViewA.a(activity);

        view.setTitle(buildTitle(appDownInfo));
        view.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });
        view.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenClick(v);
                }
            }
        });

        // Timed close after getPopExposedTime milliseconds; dismiss reads the field when the timer
        // fires, so it closes whichever dialog is current then.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, appDownInfo.getPopExposedTime());

        // The dialog theme is a resource id looked up by a decoded name.
        dialog = new Dialog(activity, ResourceIds.getStringId(StringDecoder.decode(new byte[]{}, 248)));
        dialog.setContentView(view);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onShown();
                }
            }
        });
        // onDismissed fires for every close path: the timer, going to background or a direct
        // dismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });

        // Sizing happens before show, so the first layout already uses the computed width.
        sizeWindow(dialog);
        // With both flags false, back presses and outside touches cannot close the dialog; only
        // dismiss can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();


    }
}

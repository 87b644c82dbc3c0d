/*
 * Shows the same download prompt as a FloatingPopup with the record's icon instead of a Dialog, on
 * the launch activity. Button clicks and the view attaching to or detaching from its window are
 * forwarded to the caller's Callback. The constructor registers with EventRegistry so that going
 * to background dismisses the popup. The popup field links show and dismiss.
 */
package app.ui.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import app.ad.install.AdDownloadRecord;
import adsdk.core.base.impl.internal.state.ActivityHolder;
import app.ads.sdk.core.base.lifecycle.EventRegistry;
import app.ads.sdk.core.base.lifecycle.PopupHost;
import app.ads.overlay.FloatingPopup;
import app.ads.util.ActivityUtils;
import text.obfuscation.runtime.codec.impl.StringCodec;
import text.obfuscation.runtime.codec.impl.StringDecoder;

public class ImagePopupPresenter
        implements PopupListener, PopupHost {

    /**
     * Set by show and cleared by dismiss; dismiss does not check whether the popup is still
     * visible.
     */
    public FloatingPopup popup;

    public ImagePopupPresenter() {
        EventRegistry.getInstance().register(this);
    }

    @Override
    public void onStateChanged(boolean background) {
        if (background) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {

        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    public final String buildTitle(AdDownloadRecord appDownInfo) {
        // The title has the same shape as the dialog presenter's title but uses different decoded
        // fragments.
        return StringDecoder.decode(new byte[]{}, 142)
                + StringCodec.decode(new byte[]{}, 235)
                + (TextUtils.isEmpty(appDownInfo.getBrand())
                ? "" : appDownInfo.getBrand()
        )
                + StringDecoder.decode(new byte[]{}, 69)
                + StringDecoder.decode(new byte[]{}, 18);
    }

    @Override
    public void show(AdDownloadRecord appDownInfo, Callback listener) {

        // appDownInfo must be non-null; once the activity check passes, it is read without a null
        // check.
        Activity activity = ActivityHolder.getInstance().getLaunchActivity();
        if (activity == null || ActivityUtils.isActivityDead(activity)) {
            return;
        }

        ActivatePopupStyleViewB view =
                ActivatePopupStyleViewB.a(activity);
        view.setImage(appDownInfo.getIconUrl());
        view.setTitle(buildTitle(appDownInfo));
        view.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenClick(v);
                }
            }
        });
        view.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });

        // Attach and detach report show and dismiss, so onShown or onDismissed fires each time the
        // view enters or leaves a window.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (listener != null) {
                    listener.onShown();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });

        // The record's exposure time goes to FloatingPopup.create, and the field is set before
        // show so dismiss can reach the popup.
        popup = FloatingPopup.create(view, appDownInfo.getPopExposedTime());
        popup.show();


    }
}

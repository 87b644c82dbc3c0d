/*
 * Contract for popup presenters: show a prompt for a download record, report its events through
 * Callback, and dismiss it.
 */
package app.ui.popup;

import android.view.View;

import app.ad.install.AdDownloadRecord;

public interface PopupListener {

    interface Callback {

        void onShown();

        void onDismissed();

        void onOpenClick(View view);

        void onCancelClick(View view);
    }

    void show(AdDownloadRecord appDownInfo, Callback listener);


    void dismiss();
}

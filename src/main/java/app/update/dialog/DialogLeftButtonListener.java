/*
 * Click handler for the optional dialog's update button. It relies on UpdateDialog.download having
 * stored the APK path in the button's tag and set the config's downloaded flag.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.text.codec.impl.decoder.StringDecoder;

/** Optional update: installs the downloaded APK and closes the dialog, or downloads it with its progress in the bar. */
public class DialogLeftButtonListener implements View.OnClickListener {
    private final ShowDialogTask task;
    private final Dialog dialog;
    private final TextView button;
    private final ProgressBar bar;
    private final int type;

    public DialogLeftButtonListener(ShowDialogTask task, Dialog dialog, TextView button, ProgressBar bar, int type) {
        this.task = task;
        this.dialog = dialog;
        this.button = button;
        this.bar = bar;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // The tag is the path that download put on this same button when progress reached 100.
        if (task.config.isDownloaded()) {
            UpdateDialog.install(task.activity, (String) button.getTag());
            // Closing the dialog is what lets the optional update go on in the background once
            // installing starts.
            dialog.dismiss();
            return;
        }
        // The dialog stays open here so the bar can show progress. Download disables the button
        // until the download fails or finishes.
        UpdateDialog.download(task.activity, task.config, bar, button, StringDecoder.decode(new byte[]{}, 168));
    }
}

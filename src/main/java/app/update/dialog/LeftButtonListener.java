/*
 * Click handler for the forced dialog's update button. It shares its download and install path
 * with the optional one, but it holds no dialog, so nothing ever closes it.
 */
package app.update.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.text.codec.impl.decoder.ByteStringDecoder;

/** Forced update: installs the downloaded APK, or downloads it with its progress in the title and bar. */
public class LeftButtonListener implements View.OnClickListener {
    private final ShowDialogTask task;
    private final TextView button;
    private final TextView title;
    private final ProgressBar bar;
    private final int type;

    public LeftButtonListener(ShowDialogTask task, TextView button, TextView title, ProgressBar bar, int type) {
        this.task = task;
        this.button = button;
        this.title = title;
        this.bar = bar;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // Set by UpdateDialog.download on completion, with the APK path kept in the button's tag.
        if (task.config.isDownloaded()) {
            UpdateDialog.install(task.activity, (String) button.getTag());
            // The dialog stays up after install starts, so the user cannot get past a forced
            // update.
            return;
        }
        // The title is switched to the config's title before the download starts.
        title.setText(task.config.getTitle());
        UpdateDialog.download(task.activity, task.config, bar, button, ByteStringDecoder.decode(new byte[]{}, 234));
    }
}

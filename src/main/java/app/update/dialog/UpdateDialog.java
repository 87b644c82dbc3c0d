/*
 * Shows an app-update prompt, then fetches and installs its APK. showCustomDialog builds a
 * non-cancelable AlertDialog whose update button calls download, and the package's button
 * listeners call download and install too. download submits the URL to TaskManager and watches
 * progress. A negative value marks the config retryable; 100 with a message marks it downloaded,
 * stores the path and passes it to install, which opens the system package installer.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import app.config.loader.PrefsStore;
import app.config.splash.ConfigManager;
import app.download.task.ProgressEvent;
import app.download.task.TaskManager;

import com.miui.zeus.mimo.sdk.FileProvider;

/** An app update (type 1 forced, 2 optional): ShowDialogTask shows it; its APK is downloaded through TaskManager, then installed. */
public class UpdateDialog {
    public final UpdateConfig updateInfo;

    public UpdateDialog(UpdateConfig updateInfo) {
        this.updateInfo = updateInfo;
    }

    public static UpdateConfig getUpdateInfo(UpdateDialog dialog) {
        return dialog.updateInfo;
    }

    /** The dialog with the app's own update icon: update now, or quit (forced) / later (optional). */
    public static void showCustomDialog(UpdateDialog updateDialog, final Activity activity, int iconResId, final UpdateConfig config, final int type) {
        // The positive listener is left null and set after show(), since getButton works only once
        // shown and AlertDialog's own handler would close even a forced dialog.
        final AlertDialog shown = new AlertDialog.Builder(activity)
                .setIcon(iconResId)
                .setTitle(config.getTitle())
                .setMessage(updateDialog.updateInfo.getDescription())
                .setCancelable(false)
                .setPositiveButton("更新", null)
                .setNegativeButton(type == 1 ? "退出" : "稍后", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only type 1 quits the activities; for type 2 the default dismissal is
                        // all that happens.
                        if (type == 1) {
                            activity.finishAffinity();
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every dismissal, so "later" and "quit" both mark the check done.
                        ConfigManager.getInstance().setUpdateChecked(true);
                    }
                })
                .show();
        shown.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no bar or button, progress isn't shown, and the path is stored under the
                // "update" domain.
                download(activity, config, null, null, "update");
                if (type != 1) {
                    shown.dismiss();
                }
            }
        });
    }

    /** Downloads the APK, its progress in the bar; when done keeps its path under the file name in the domain and installs it. */
    static void download(final Activity activity, final UpdateConfig config, final ProgressBar bar, final TextView button, final String domain) {
        if (button != null) {
            button.setEnabled(false);
        }
        TaskManager manager = TaskManager.getInstance(activity);
        long id = manager.submit(new TaskManager.TaskRequest(config.getUrl()).setName(config.getFileName()));
        manager.addListener(id, new TaskManager.TaskListener() {
            @Override
            public void onProgress(ProgressEvent event) {
                // A negative progress counts as failure: the config is marked retryable and the
                // button re-enabled, with no install.
                if (event.getProgress() < 0) {
                    config.setRetryable(true);
                    if (button != null) {
                        button.setEnabled(true);
                    }
                    return;
                }
                if (bar != null) {
                    bar.setProgress(event.getProgress());
                }
                // Both are needed, the message being the saved file's path; e.g. progress 100 with
                // a null message only moves the bar.
                if (event.getProgress() == 100 && event.getMessage() != null) {
                    config.setDownloaded(true);
                    PrefsStore.putString(domain, config.getFileName(), event.getMessage());
                    if (button != null) {
                        button.setTag(event.getMessage());
                        button.setEnabled(true);
                    }
                    install(activity, event.getMessage());
                }
            }
        });
    }

    static void install(Context context, String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Build.VERSION.SDK_INT >= 24
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path))
                    : Uri.fromFile(new File(path));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK because the context may not be an Activity; the grant lets the installer
            // read the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            // no installer here
        }
    }
}

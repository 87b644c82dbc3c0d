/*
 * Decides whether and how to show an update prompt, based on the update info held by an
 * UpdateDialog and the file state recorded for an UpdateConfig. In immediate mode it does one of
 * three things: it marks the check done, hands off to UpdateDialog.showCustomDialog when a
 * matching drawable resource exists, or builds its own non-cancelable dialog whose buttons get
 * listeners that receive this task. Otherwise it posts a DelayedShowTask wrapping this task to the
 * UI thread after two seconds. The built dialog sets the ConfigManager update-checked flag when it
 * is dismissed.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.Analytics2;
import com.zf.wkxns.mi.R;

import app.config.splash.ConfigManager;
import app.config.loader.PrefsStore;
import app.config.loader.UiThread;
import app.ui.toast.DensityUtil;
import app.text.codec.impl.decoder.ByteStringDecoder;
import app.text.codec.impl.decoder.StringDecoder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowDialogTask implements Runnable{

    /**
     * Source of the update info read in run; its type and description decide what the dialog
     * shows.
     */
    public final UpdateDialog updateDialog;

    public final boolean immediate;

    public final Activity activity;

    /**
     * Passed to the button listeners through this task; run sets its downloaded flag to match the
     * label it puts on the left button.
     */
    public final UpdateConfig config;

    public ShowDialogTask(UpdateDialog updateDialog, boolean immediate, Activity activity, UpdateConfig config) {
        this.updateDialog = updateDialog;
        this.immediate = immediate;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void run() {
        // Only the immediate path shows anything; the other branch defers.
        if (immediate) {
            // A missing info object or type ends the run without marking the update checked.
            if (UpdateDialog.getUpdateInfo(updateDialog) == null || UpdateDialog.getUpdateInfo(updateDialog).getType() == null) {
                return;
            }
            // The type must be a decimal integer string; anything else makes parseInt throw
            // NumberFormatException out of run.
            int type = Integer.parseInt(UpdateDialog.getUpdateInfo(updateDialog).getType());
            // Type 0 means no prompt, and the check is recorded as done right away.
            if (type == 0) {
                ConfigManager.getInstance().setUpdateChecked(true);
                return;
            }
            String packageName = activity.getPackageName();
            Resources resources = activity.getResources();
            // getIdentifier returns 0 when no resource with that name and type exists in this
            // package, which selects the built-in layout below.
            int iconResId= resources.getIdentifier(StringDecoder.decode(new byte[]{},73),
                    StringDecoder.decode(new byte[]{},39), packageName);
            if (iconResId > 0) {
                UpdateDialog.showCustomDialog(updateDialog, activity, iconResId, config, type);
            }else{
                LayoutInflater inflater = LayoutInflater.from(activity);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.c_k, null);
                ImageView icon = layout.findViewById(R.id.uac);
                TextView tittle = layout.findViewById(R.id.tv_tittle);
                TextView desc = layout.findViewById(R.id.tv_desc);
                TextView tv_left_btn = layout.findViewById(R.id.tv_left_btn);
                TextView tv_right_btn = layout.findViewById(R.id.tv_right_btn);
                ProgressBar progressBar = layout.findViewById(R.id.tv_bar);
                Dialog dialog = new Dialog(activity, R.style.ubj);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so back presses and outside touches cannot close it; it closes
                // only when code dismisses it.
                dialog.setCancelable(false);
                // Target width is 300 dp, capped at 90% of the screen when wider than the display:
                // at density 3 it is 900 px, and on a 720 px screen it becomes 720*9/10 = 648 px.
                int px = DensityUtil.dipToPx(activity, 300.0F);
                // If the window is null, the uncapped width is used.
                if (dialog.getWindow() != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int screenWidth = displayMetrics.widthPixels;
                    if (px > screenWidth) {
                        px = screenWidth*9/10;
                    }
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                dialog.setContentView(layout, params);
                icon.setImageDrawable(activity.getPackageManager().getApplicationIcon(activity.getApplicationInfo()));
                tittle.setText(ByteStringDecoder.decode(new byte[]{},126));
                desc.setMovementMethod(ScrollingMovementMethod.getInstance());
                desc.setText(UpdateDialog.getUpdateInfo(updateDialog).getDescription());
                // Types 1 and 2 run the same download-state check but attach different listener
                // classes, and the type 2 listeners also receive the dialog.
                switch (type) {
                    case 1:
                        final String apkFileName = config.getFileName();
                        // A stored non-empty path whose file still exists means the package is
                        // already downloaded, so the path is saved as the button tag and progress
                        // shows 100.
                        String filePath = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{},234), apkFileName, "");
                        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                            config.setDownloaded(true);
                            tv_left_btn.setText(StringDecoder.decode(new byte[]{},128));
                            tv_left_btn.setTag(filePath);
                            progressBar.setProgress(100);
                        }else{
                            // Otherwise the left label depends on whether retry is allowed, and
                            // the config is marked not downloaded either way.
                            if (config.isRetryable()) {
                                tv_left_btn.setText(ByteStringDecoder.decode(new byte[]{},150));
                                config.setDownloaded(false);
                            }else{
                                config.setDownloaded(false);
                                tv_left_btn.setText(StringDecoder.decode(new byte[]{},60));
                            }
                        }
                        tv_left_btn.setOnClickListener(new LeftButtonListener(this, tv_left_btn, tittle, progressBar, type));
                        tv_right_btn.setText(StringDecoder.decode(new byte[]{},48));
                        tv_right_btn.setOnClickListener(new RightButtonListener(this, type));
                        break;
                    case 2:
                        String pathhh = PrefsStore.getString(StringDecoder.decode(new byte[]{},168), config.getFileName(), "");
                        if (!TextUtils.isEmpty(pathhh) && new File(pathhh).exists()) {
                            progressBar.setProgress(100);
                            tv_left_btn.setText(ByteStringDecoder.decode(new byte[]{},133));
                            config.setDownloaded(true);
                            tv_left_btn.setTag(pathhh);
                        } else {
                            if (config.isRetryable()) {
                                tv_left_btn.setText(StringDecoder.decode(new byte[]{},7));
                                config.setDownloaded(false);
                            } else {
                                tv_left_btn.setText(StringDecoder.decode(new byte[]{},192));
                                config.setDownloaded(false);
                            }
                        }
                        tv_left_btn.setOnClickListener(new DialogLeftButtonListener(this,
                                dialog, tv_left_btn, progressBar, type
                        ));
                        tv_right_btn.setText(StringDecoder.decode(new byte[]{},47));
                        tv_right_btn.setOnClickListener(new DialogRightButtonListener(this,
                                type, dialog
                        ));
                        break;
                    // Any other type returns before the analytics event and show, and the
                    // update-checked flag is not set.
                    default:
                        return;
                }
                // Records the dialog type in an analytics event just before the dialog is
                // displayed.
                Map<String,Object> properties = new HashMap<String,Object>();
                properties.put(ByteStringDecoder.decode(new byte[]{},57), type);
                Analytics2.onEvent(StringDecoder.decode(new byte[]{},177), properties);
                dialog.show();
                // Registering the listener after show still catches the later dismissal, which is
                // when types 1 and 2 record the check as done.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ConfigManager.getInstance().setUpdateChecked(true);
                    }
                });

            }

        }else{
            // Non-immediate calls show nothing now; a DelayedShowTask wrapping this task is posted
            // to the UI thread with a 2000 ms delay.
            UiThread.postDelayed(new DelayedShowTask(this), 2000);
        }
    }
}

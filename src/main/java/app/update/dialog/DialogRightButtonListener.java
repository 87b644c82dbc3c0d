package app.update.dialog;

import android.app.Dialog;
import android.view.View;

/** Optional update: later; closing the dialog marks the update as checked. */
public class DialogRightButtonListener implements View.OnClickListener {
    private final ShowDialogTask task;
    private final int type;
    private final Dialog dialog;

    public DialogRightButtonListener(ShowDialogTask task, int type, Dialog dialog) {
        this.task = task;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

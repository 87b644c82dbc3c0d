package app.update.dialog;

import android.view.View;

/** Forced update: the game cannot go on without it, so this button quits. */
public class RightButtonListener implements View.OnClickListener {
    private final ShowDialogTask task;
    private final int type;

    public RightButtonListener(ShowDialogTask task, int type) {
        this.task = task;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        task.activity.finishAffinity();
    }
}

/*
 * show builds a new AlertDialog each time, with the key as title and an EditText prefilled with
 * the value. OK reports the edited text through onValueChanged. Any dismissal reports onClose, so
 * after OK both fire, value first.
 */
package app.sdk.core.feature.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

/** Lets the user edit one named value; the listener hears the new value and the close. */
public class EditDialog {
    public interface Listener {
        void onClose(EditDialog dialog);

        void onValueChanged(String field, String value);
    }

    private final Activity activity;
    private final String value;
    private final String key;
    private Listener listener;

    public EditDialog(Activity activity, String value, String key) {
        this.activity = activity;
        this.value = value;
        this.key = key;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        final EditText input = new EditText(activity);
        // The prefill comes from the constructor's value, so each show starts from that value and
        // not from earlier edits.
        input.setText(value);
        new AlertDialog.Builder(activity)
                .setTitle(key)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read when OK is clicked, so one set after show still
                        // hears the value. With no listener the edit is dropped.
                        if (listener != null) {
                            listener.onValueChanged(key, input.getText().toString());
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every dismissal, including OK, cancel and back, so onClose is
                        // the single place to learn the dialog has closed.
                        if (listener != null) {
                            listener.onClose(EditDialog.this);
                        }
                    }
                })
                .show();
    }
}

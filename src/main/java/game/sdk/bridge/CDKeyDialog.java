/*
 * A dialog that builds its layout in code, with a single-line text field above an OK button, and
 * passes the trimmed text to a listener on each click.
 */
package game.sdk.bridge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Asks the player for a CD key and hands it to the confirm listener. */
public class CDKeyDialog extends Dialog {
    public interface OnConfirmListener {
        void onConfirm(String key);
    }

    private OnConfirmListener listener;
    EditText input;

    public CDKeyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The field exists only after onCreate runs, which happens when the dialog is first shown.
        input = new EditText(getContext());
        input.setSingleLine(true);
        Button confirm = new Button(getContext());
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Trimming turns "  ABCD-1234 " into "ABCD-1234". The dialog is not dismissed
                    // here, and with no listener set the click does nothing.
                    listener.onConfirm(input.getText().toString().trim());
                }
            }
        });
        layout.addView(input);
        layout.addView(confirm);
        setContentView(layout);
    }
}

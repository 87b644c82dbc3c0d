package sdk.dialog.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog of the given layout and theme; a positive width or height is in dp, others are layout constants.
 */
public class SizedDialog extends Dialog {
    public SizedDialog(Context context, float width, float height, int layout, int theme) {
        super(context, theme);
        setContentView(layout);
        float density = context.getResources().getDisplayMetrics().density;
        getWindow().setLayout(width > 0 ? (int) (width * density) : (int) width,
                height > 0 ? (int) (height * density) : (int) height);
    }
}

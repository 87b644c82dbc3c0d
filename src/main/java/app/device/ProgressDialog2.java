/*
 * Builds the pay dialog's view in code: a white vertical layout with a message line and three
 * buttons that start hidden. Each listener setter attaches its click handler and reveals its
 * button, so only the choices given a listener appear.
 */
package app.device;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The pay dialog: the item and its price, and up to three choices, each shown once its listener is set. */
public class ProgressDialog2 extends Dialog {
    private final TextView message;
    final Button positive;
    final Button negative;
    final Button neutral;

    public ProgressDialog2(Context context) {
        // Count 0 and an empty author leave the message blank.
        this(context, 0, "");
    }

    public ProgressDialog2(Context context, int count, String author) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        message = new TextView(context);
        message.setTextColor(0xFF333333);
        // Count is shown divided by 100: count 650 with author "Gem" gives "Gem 6.5", and count
        // 600 gives "Gem 6.0". A zero or negative count shows the author alone.
        message.setText(count > 0 ? author + " " + count / 100f : author);
        root.addView(message);
        positive = addButton(root, "确定");
        negative = addButton(root, "取消");
        neutral = addButton(root, "其他");
        setContentView(root);
    }

    private Button addButton(LinearLayout root, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setVisibility(View.GONE);
        root.addView(button);
        return button;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
        positive.setVisibility(View.VISIBLE);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negative.setOnClickListener(listener);
        negative.setVisibility(View.VISIBLE);
    }

    public void setNeutralListener(View.OnClickListener listener) {
        neutral.setOnClickListener(listener);
        neutral.setVisibility(View.VISIBLE);
    }

    // a discount in percent, shown after the price
    public void setPercent(float percent) {
        if (percent > 0) {
            // Appends to the text already there, so each call adds another suffix. A percent of 15
            // adds " -15.0%", and 0 or less adds nothing.
            message.append(" -" + percent + "%");
        }
    }
}

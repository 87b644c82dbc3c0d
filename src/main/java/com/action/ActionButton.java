package com.action;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The call-to-action button of the native templates: a coloured box around its text.
 */
public class ActionButton extends FrameLayout {
    private TextView textView;

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTextView() {
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return textView;
    }

    public void setTextColor(int color) {
        getTextView().setTextColor(color);
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }
}

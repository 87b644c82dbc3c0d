// Stand-in for the MiMo ad SDK's RelativeLayout that records where the user touched it.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import ad.tracking.AdParams;

/**
 * Records touches through EventRecordFrameLayout.record before normal dispatch, into its own
 * AdParams.
 */
public class EventRecordRelativeLayout extends RelativeLayout {
    private final AdParams eventInfo = new AdParams();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        EventRecordFrameLayout.record(eventInfo, event, getWidth(), getHeight());
        return super.dispatchTouchEvent(event);
    }

    public AdParams getViewEventInfo() {
        return eventInfo;
    }
}

// Stand-in for the MiMo ad SDK's FrameLayout that records where the user touched it.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import ad.tracking.AdParams;

/**
 * Fills its AdParams with raw screen coordinates of each down and up touch, plus its size at the
 * down.
 */
public class EventRecordFrameLayout extends FrameLayout {
    private final AdParams eventInfo = new AdParams();

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        record(eventInfo, event, getWidth(), getHeight());
        return super.dispatchTouchEvent(event);
    }

    public AdParams getViewEventInfo() {
        return eventInfo;
    }

    static void record(AdParams info, MotionEvent event, int width, int height) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            info.downX = (int) event.getRawX();
            info.downY = (int) event.getRawY();
            info.width = width;
            info.height = height;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            info.upX = (int) event.getRawX();
            info.upY = (int) event.getRawY();
        }
    }
}

/*
 * Polls a view on a Handler until at least half its measured height has stayed visible without a
 * break for exposureThresholdMillis, then calls onAdShow once. Each run checks visibility and
 * reposts itself after a tenth of ONE_SECOND_MILLIS until the threshold passes. startTimeMillis
 * and exposed carry the state between ticks. The caller must post the first run.
 */
package app.ads.overlay;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.ads.util.Logger;
import app.ads.util.TimeUtils;
import app.strings.ByteStringDecoder;

public class ExposureChecker implements Runnable {
    public final int exposureThresholdMillis = TimeUtils.ONE_SECOND_MILLIS / 2; // 总曝光时间，单位毫秒
    /**
     * Zero means no visible stretch is being timed.
     */
    public long startTimeMillis = 0;

    public View view;

    /**
     * Once this is true, run returns at the top, so onAdShow fires only once unless the field is
     * reset from outside.
     */
    public boolean exposed = false; // 曝光.

    public Handler handler;

    public OnAdShowListener listener;

    public ExposureChecker(Handler handler, View view, OnAdShowListener listener) {
        this.handler = handler;
        this.listener = listener;
        this.view = view;
    }

    public final boolean isAttached(View view) {
        if (Build.VERSION.SDK_INT >= 19) { // 19对应4.4
            return view.isAttachedToWindow();
        }
        // 19以前返回是否有window token
        return view.getWindowToken() != null;
    }

    /**
     * exposurePercentage is a fraction of the height, and only vertical extent is checked; with
     * height 200 and 0.5, a visible rect 120 tall passes (120 ≥ 100) and one 80 tall fails.
     */
    public final boolean isVisible(View view, double exposurePercentage) {
        if (view == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else {
            if (view.getWindowVisibility() != View.VISIBLE || !isAttached(view)) {
                return false;
            }
        }

        Rect rect = new Rect();
        boolean visible = view.getGlobalVisibleRect(rect);

        if (!visible) {
            return false;
        }
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        // An unmeasured view of zero size counts as not visible.
        if (height > 0 && width > 0) {
            double exposureHeight = rect.bottom - rect.top;
            if (exposureHeight >= exposurePercentage * height) {
                return true;
            }
        }
        return false;
    }

    public final void notifyShow() {
        listener.onAdShow();
    }

    // 计算某个控件的曝光时间，达到阈值后回调 onAdShow
    @Override
    public void run() {

        if (exposed) {
            return;
        }

        Logger.info(ByteStringDecoder.decode(new byte[] {}, 157),
                ByteStringDecoder.decode(new byte[] {}, 62));

        // A null view stops polling, since nothing is reposted.
        if (view == null) {
            startTimeMillis = 0;
            return;
        }

        if (isVisible(view, 0.5)) {
            long now = System.currentTimeMillis();
            // The first visible tick starts the timer, and later ticks keep that start.
            if (startTimeMillis == 0) {
                startTimeMillis = now;
            }
            if (TimeUtils.isExpired(startTimeMillis, exposureThresholdMillis)) {
                // This drops any pending post of this runnable so polling ends after the callback.
                handler.removeCallbacks(this);
                exposed = true;
                notifyShow();
            } else {

                handler.postDelayed(this, TimeUtils.ONE_SECOND_MILLIS / 10); // check again shortly
            }
        } else {
            // view is below the visibility threshold
            handler.postDelayed(this, TimeUtils.ONE_SECOND_MILLIS / 10);
            // Resetting the start makes the next visible tick begin the full wait again, so
            // exposure has to be continuous.
            startTimeMillis = 0;
            exposed = false;
        }

    }

    public interface OnAdShowListener {
        void onAdShow();
    }
}

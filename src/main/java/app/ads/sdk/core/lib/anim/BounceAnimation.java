/*
 * Bounces a view by animating two float properties from 0 to 1 together under a piecewise
 * interpolator that overshoots and settles, looping forever by default.
 */
package app.ads.sdk.core.lib.anim;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import text.codec.sdk.core.strings.StringDecoder;

public class BounceAnimation extends BaseAnimation {

    /**
     * When true the view starts at 0 and grows in; when false it holds near 1 through the first
     * stretch.
     */
    public boolean reversed;

    public BounceAnimation(boolean reversed) {
        this.reversed = reversed;
        setDuration(1250);
        setRepeatCount(ValueAnimator.INFINITE);
        setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void setupAnimators(View view) {
        ValueAnimator firstAnimator = ObjectAnimator.ofFloat(view,
                StringDecoder.decode(new byte[]{}, 162), new float[]{0, 1});
        ValueAnimator secondAnimator = ObjectAnimator.ofFloat(view,
                StringDecoder.decode(new byte[]{}, 15), new float[]{0, 1});

        getAnimatorSet().playTogether(firstAnimator, secondAnimator);
        getAnimatorSet().setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float v) {
                // Because both properties run from 0 to 1, the returned fraction is the property
                // value. Reversed, v=0.3 gives 0.06*4.583≈0.27; then v=0.48 gives 1.1, v=0.664
                // gives about 0.93, v=0.8 gives 1.04 and v=1 gives 0.955+0.15*0.3=1.0.
                if ((double) v < 0.24d) {
                    return reversed ? 0f : 1;
                } else if ((double) v >= 0.24d && (double) v < 0.48d) {
                    return reversed ? (v - 0.24f) * 4.583f : 1 + (v - 0.24f) * 0.042f;
                } else if ((double) v >= 0.48d && v < 0.664f) {
                    return 1.1f + (0.48f - v) * 0.924f;
                } else if (v >= 0.664f && v < 0.8f) {
                    return 0.93f + (v - 0.664f) * 0.81f;
                } else if (v >= 0.8f && v < 0.88f) {
                    return 1.04f + (0.8f - v) * 1.06f;
                } else if (v >= 0.85f && v <= 1f) {
                    return 0.955f + (v - 0.85f) * 0.3f;
                }
                return v;
            }
        });
    }
}

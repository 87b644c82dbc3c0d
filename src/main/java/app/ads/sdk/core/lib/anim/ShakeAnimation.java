/*
 * Shakes a view by animating one float property through 0, ±10, ±6, ±3 and back to 0, using the
 * base class defaults for timing and repeat.
 */
package app.ads.sdk.core.lib.anim;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import text.codec.sdk.core.strings.StringDecoder;

public class ShakeAnimation extends BaseAnimation {

    @Override
    public void setupAnimators(View view) {
        ValueAnimator animator = ObjectAnimator.ofFloat(view,
                StringDecoder.decode(new byte[]{}, 186), new float[]{0, 10,
                -10, 6, -6, 3, -3, 0});

        getAnimatorSet().playTogether(animator);
    }
}

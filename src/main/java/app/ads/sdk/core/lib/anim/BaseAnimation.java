/*
 * Holds shared timing and repeat settings for view animations, plus one AnimatorSet that
 * subclasses fill in through setupAnimators. Callers chain the setters, call playOn(view) to reset
 * the view and build its animators, then call start(). start() copies the repeat count and mode
 * onto each child ValueAnimator and applies the duration to the whole set before starting it.
 */
package app.ads.sdk.core.lib.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public abstract class BaseAnimation {
    /**
     * In milliseconds; start() passes it to the set, so it replaces any duration the child
     * animators had.
     */
    public long duration = 1000L;
    public int repeatCount = 0;
    public int repeatMode = ValueAnimator.RESTART;

    public AnimatorSet animatorSet = new AnimatorSet();

    /**
     * 取消动画
     */
    public void cancelAnimation() {
        animatorSet.cancel();
    }

    /**
     * Returns the view to its untransformed state so each run starts from neutral values; a null
     * view is ignored.
     */
    public void resetView(View view) {
        if (view != null) {
            view.setAlpha(1);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setRotation(0);
            view.setRotationY(0);
            view.setRotationX(0);
        }
    }

    public abstract void setupAnimators(View view);

    public BaseAnimation setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    public boolean isRunning() {
        return animatorSet.isRunning();
    }

    public BaseAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public BaseAnimation setInterpolator(Interpolator interpolator) {
        animatorSet.setInterpolator(interpolator);
        return this;
    }

    public BaseAnimation setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public BaseAnimation playOn(View view) {
        resetView(view);
        setupAnimators(view);
        return this;
    }

    public void start() {
        ArrayList<Animator> animators = animatorSet.getChildAnimations();
        // AnimatorSet has no repeat settings of its own, so repeating is set on each child;
        // children that are not ValueAnimators keep their own settings.
        for (Animator animator : animators) {
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).setRepeatCount(repeatCount);
                ((ValueAnimator) animator).setRepeatMode(repeatMode);
            }
        }
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}

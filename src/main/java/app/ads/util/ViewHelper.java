package app.ads.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import app.ads.util.reflect.DeviceInfo;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

/**
 * 视图相关方法
 *
 */
public class ViewHelper {
    public static View inflateView(Context context, int layoutId, ViewGroup parent) {
        return inflateTaggedView(context, layoutId, parent, null);
    }

    /**
     * A null target or a null type leaves the view untagged. The cast to T is unchecked, so a
     * wrong type only fails where the caller uses it.
     */
    public static <T extends View> T findViewAndTag(View parent, int targetId, ClickAreaType targetType) {
        View target = findView(parent, targetId);
        if (null != target && null != targetType) {
            setClickAreaType(target, targetType);
        }
        return (T) target;
    }

    public static boolean isViewVisibleRatio(View currentView, double ratio) {
        if (null == currentView) {
            return false;
        } else {
            boolean attached = true;
            // Window visibility 0 is View.VISIBLE. The attachment check differs by API level in
            // the same way as isViewAttached.
            if (Build.VERSION.SDK_INT >= 19) {
                attached = currentView.getWindowVisibility() == 0 && currentView.isAttachedToWindow();
            } else {
                attached = currentView.getWindowVisibility() == 0 && isViewAttached(currentView);
            }

            if (attached) {
                Rect currentViewRect = new Rect();
                boolean currentVisible = currentView.getGlobalVisibleRect(currentViewRect);

                int height = currentView.getMeasuredHeight();
                int width = currentView.getMeasuredWidth();
                // Only the visible height is compared, not the width; e.g. height 200 with ratio
                // 0.5 needs at least 100 visible pixels. A zero measured size fails even when the
                // rect is visible.
                if (currentVisible && currentViewRect.bottom - currentViewRect.top >= (double)height * ratio && width > 0 && height > 0) {
                    return true;
                }
            }

            return false;
        }
    }

    public static boolean isViewAttached(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }

    public static void ellipsizeText(final TextView target) {
        CharSequence sequence = target.getText();
        String text = null;
        if (null != sequence) {
            text = sequence.toString();
        }

        if (!TextUtils.isEmpty(text)) {
            TextPaint textPaint = target.getPaint();
            if (null != textPaint) {
                int textWidth = (int)textPaint.measureText(text);
                int viewWidth = target.getWidth() - target.getPaddingLeft() - target.getPaddingRight();
                // Shortening happens only when the text fills or overflows the padded content
                // width.
                if (viewWidth <= textWidth) {
                    // Keep the first six characters and append a suffix
                    if (text.length() > 6) {
                        text = text.substring(0, 6) + ByteStringDecoder.decode(new byte[] {}, 60);
                    }

                    // Re-measured even when no cut happened, so text of six or fewer characters
                    // still has its width fitted.
                    textWidth = (int)textPaint.measureText(text);
                    ViewGroup.LayoutParams params = target.getLayoutParams();
                    if (null != params) {
                        // Width becomes the text width plus the horizontal padding plus 6 dp from
                        // DeviceInfo.dpToPx; e.g. 80 px of text, 8 px of padding on each side and
                        // 12 px for 6 dp give 108 px.
                        params.width = textWidth + target.getPaddingLeft() + target.getPaddingRight() + DeviceInfo.dpToPx(target.getContext(), 6.0F);
                    }

                    target.setLayoutParams(params);
                    target.setText(text);
                }
            }
        }
    }

    public static View inflateViewWithTag(Context context, int layoutId, ClickAreaType targetItem) {
        return inflateTaggedView(context, layoutId, null, targetItem);
    }

    public static <T extends View> T findView(View viewGroup, int viewId) {
        return viewGroup.findViewById(viewId);
    }

    public static View inflateChildView(ViewGroup parent, int layoutId, boolean isAttached) {
        return inflateTaggedChild(parent, layoutId, isAttached, null);
    }

    public static void ellipsizeTextNow(TextView target) {
        ellipsizeText(target);
    }

    public static <T extends View> T findActivityViewWithTag(Activity activity, int viewId, ClickAreaType clickAreaType) {
        View targetView = findActivityView(activity, viewId);
        if (null != targetView && null != clickAreaType) {
            setClickAreaType(targetView, clickAreaType);
        }
        return (T) targetView;
    }

    public static View inflateLayout(Context context, int layoutId) {
        return inflateTaggedView(context, layoutId, null, null);
    }

    public static void ellipsizeWhenLaidOut(final TextView target) {
        // Width 0 means the view is not laid out yet, so the measured padded width would always
        // look too small; the listener waits for a real width.
        if (target.getWidth() > 0) {
            ellipsizeText(target);
        } else {
            final ViewTreeObserver observer = target.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (target.getWidth() > 0) {
                        // Removing the listener first means it fires at most once after a positive
                        // width appears, even though the resize and setText cause further layouts.
                        target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewHelper.ellipsizeTextNow(target);
                    }

                }
            });
        }
    }

    public static <T extends View> T findActivityView(Activity activity, int viewId) {
        return activity.findViewById(viewId);
    }

    public static View inflateChild(ViewGroup parent, int layoutId) {
        return inflateTaggedChild(parent, layoutId, false, null);
    }

    public static <T extends View> ClickAreaType getClickAreaType(T view) {
        if (null == view) {
            return null;
        } else {
            ClickAreaType type = null;
            // Only String tags are mapped through typeOf, so a missing tag or a tag of any other
            // type yields null.
            Object tag = view.getTag(ResourceIds.getDimenId(ByteStringDecoder.decode(new byte[] {}, 222)));
            if (tag instanceof String) {
                type = ClickAreaType.typeOf((String) tag);
            }

            return type;
        }
    }

    public static <T extends View> void setClickAreaType(T view, ClickAreaType type) {
        // Stores type.getTag() rather than the enum itself, which is why the reader maps a String
        // back. A null type throws here, so callers check for null first.
        view.setTag(ResourceIds.getDimenId(StringDecoder.decode(new byte[] {}, 127)), type.getTag());
    }

    public static View inflateTaggedChild(ViewGroup parent, int layoutId, boolean isAttached, ClickAreaType targetItem) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // isAttached decides whether the view is added to parent; with false the parent only
        // supplies the layout params and the inflated root is returned.
        View result = inflater.inflate(layoutId, parent, isAttached);
        if (null != result && null != targetItem) {
            setClickAreaType(result, targetItem);
        }

        return result;
    }

    public static View inflateTaggedView(Context context, int layoutId, ViewGroup parent, ClickAreaType targetItem) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // This two-argument inflate attaches the view to a non-null parent and then returns the
        // parent, not the inflated root, so the tag is set on the parent. With a null parent the
        // root is returned.
        View target = inflater.inflate(layoutId, parent);
        if (null != target && null != targetItem) {
            setClickAreaType(target, targetItem);
        }

        return target;
    }
}

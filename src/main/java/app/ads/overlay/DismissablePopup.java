/*
 * Provides a PopupWindow whose dismiss looks up the name of the method that called it on the
 * stack. When that name equals a decoded string and a listener is set, the listener's onDismiss
 * runs instead and the window stays open. In every other case the window closes through
 * dismissInternal, which always calls PopupWindow's own dismiss.
 */
package app.ads.overlay;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import app.strings.ByteStringDecoder;

public class DismissablePopup extends PopupWindow {

    public DismissablePopup(Context context) {
        super(context);
    }

    public DismissablePopup(View view) {
        super(view);
    }

    public OnDismissListener onDismissListener;

    @Override
    public void dismiss() {
        // 根据调用者的方法名决定是否交给监听器处理，而不直接关闭
        StackTraceElement[] stack = new Exception().getStackTrace();
        if (stack.length >= 2) {
            // Index 0 is dismiss itself, so index 1 holds the direct caller.
            String methodName = stack[1].getMethodName(); // 调用者的方法名
            String mName = ByteStringDecoder.decode(new byte[] {}, 210);
            if (mName.equals(methodName)) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                    return;
                }
            }
        }
        dismissInternal();
    }

    /**
     * This overloads PopupWindow's setter rather than overriding it, because the parameter is the
     * nested interface, so the platform dismiss listener stays separate.
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public final void dismissInternal() {
        super.dismiss();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

}

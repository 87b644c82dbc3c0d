package com.miui.zeus.mimo.sdk.activate;

import app.ui.popup.DialogPopupPresenter;
import app.ui.popup.ImagePopupPresenter;
import app.ui.popup.PopupListener;

/**
 * The install popup's style, named by the ad's popStyle: A is a dialog, B a floating view with the app icon.
 */
public enum ActivatePopupStyleType {
    POPUP_A("1"), POPUP_B("2");

    private final String style;

    ActivatePopupStyleType(String style) {
        this.style = style;
    }

    public static ActivatePopupStyleType typeOf(String style) {
        return POPUP_B.style.equals(style) ? POPUP_B : POPUP_A;
    }

    public PopupListener create() {
        return this == POPUP_A ? new DialogPopupPresenter() : new ImagePopupPresenter();
    }
}

package app.config.ui;

import app.config.ui.dialog.AbstractViewHandler;

/** The age-appropriateness notice, once something provides it. */
public final class DialogHolder {
    public static AbstractViewHandler approveDialog;
}

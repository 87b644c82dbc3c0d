package app.config.ui.dialog;

/** A dialog the app keeps ready to show. */
public abstract class AbstractViewHandler {
    public abstract void show();
}

package app.lifecycle;

import android.content.Context;

public abstract class PluginExtension {
    // set by PluginManager once attachBaseContext has been called
    public boolean baseContextAttached;
    // set by PluginManager once onCreate has been called
    public boolean created;

    public abstract void attachBaseContext(Context context);

    public abstract void onCreate(Context context);
}

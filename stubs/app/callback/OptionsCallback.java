// Stands in for the social/login agent's answer callback.
package app.callback;

public interface OptionsCallback {
    void onResult(Options options);
}

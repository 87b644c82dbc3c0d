package app.config.sdk.api;

/** Keeps the amount paid this month where the pay limit reads it. */
public interface UsageListener {
    int getUsed();

    void setUsed(int used);
}

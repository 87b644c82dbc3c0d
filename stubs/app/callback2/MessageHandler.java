// Stands in for the order-sync backend's answer callback.
package app.callback2;

import app.frame.Frame;
import app.frame.Message2;

public interface MessageHandler {
    void onMessage(Frame frame, Message2 message);
}

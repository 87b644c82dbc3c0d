// Stands in for the order-sync backend's response frame.
package app.frame;

public class Frame {
    public final int code;
    public final String message;

    public Frame(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}

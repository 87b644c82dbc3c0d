// Stand-in for the Xiaomi analytics SDK: the action factory.
package com.xiaomi.analytics;

public class Actions {
    public static Action newCustomAction() {
        return new Action();
    }
}

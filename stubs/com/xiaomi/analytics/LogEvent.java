// Stand-in for the Xiaomi analytics SDK: the id type a tracked event is sent under.
package com.xiaomi.analytics;

public class LogEvent {
    public enum IdType {
        TYPE_DEFAULT, TYPE_GUID
    }
}

package com.qq.e.base;

// Marks the app's Activities for the SDK hub (tested with instanceof).
public interface IInApp {
}

package com.qq.e.base;

// Marks the app's own Activities (the ones whose time is counted).
public interface IBase {
}

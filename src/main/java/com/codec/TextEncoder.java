package com.codec;

import app.config.loader.HashUtil;

/** The hash the debug screen shows for a text. */
public class TextEncoder {
    public static String encode(String text) {
        return HashUtil.hashHex(text);
    }
}

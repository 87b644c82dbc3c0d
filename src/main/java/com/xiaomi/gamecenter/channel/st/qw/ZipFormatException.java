/*
 * A checked exception with a message; BlockPairStripper catches it when removing a pair.
 */
package com.xiaomi.gamecenter.channel.st.qw;

public class ZipFormatException extends Exception {
    public ZipFormatException(String message) {
        super(message);
    }
}

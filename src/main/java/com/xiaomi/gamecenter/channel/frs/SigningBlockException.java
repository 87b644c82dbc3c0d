/*
 * An IOException with a message, thrown by BlockPairStripper when a required pair cannot be
 * removed.
 */
package com.xiaomi.gamecenter.channel.frs;

import java.io.IOException;

public class SigningBlockException extends IOException {
    public SigningBlockException(String message) {
        super(message);
    }
}

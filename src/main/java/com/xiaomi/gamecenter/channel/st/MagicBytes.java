package com.xiaomi.gamecenter.channel.st;

// Marks the end of a channel written into the zip comment.
final class MagicBytes {
    static final byte[] MAGIC = {'G', 'C', 'C', 'H', 'N', 'L'};

    private MagicBytes() {
    }
}

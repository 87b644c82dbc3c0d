package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;

import java.io.File;
import java.io.IOException;

// Removes one pair from an APK's signing block in place.
final class BlockPairStripper {
    private BlockPairStripper() {
    }

    // A missing pair is an error only when it is required.
    static void strip(File apk, int id, boolean required) throws SigningBlockException, IOException {
        File out = new File(apk.getPath() + ".tmp");
        try {
            SigningBlockEditor.removeBlockPair(apk, out, id);
        } catch (ZipFormatException e) {
            if (required) {
                throw new SigningBlockException(e.getMessage());
            }
            return;
        }
        if (!out.renameTo(apk)) {
            throw new IOException("cannot replace " + apk);
        }
    }
}

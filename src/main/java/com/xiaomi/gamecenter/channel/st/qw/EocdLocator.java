/*
 * Finds the EOCD record through ApkSigningBlock and reads it, together with its trailing comment,
 * into one little-endian buffer tagged with its file offset.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import com.xiaomi.gamecenter.channel.frs.ApkSigningBlock;
import com.xiaomi.gamecenter.channel.st.EocdLocation;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class EocdLocator {
    private EocdLocator() {
    }

    // The EOCD record with its comment, and its offset in the file.
    public static EocdLocation findEocd(RandomAccessFile file) throws IOException {
        long commentLength = ApkSigningBlock.findEocdOffset(file.getChannel());
        // Example: a 5000-byte file with no comment puts the record at 4978.
        long offset = file.length() - 22 - commentLength;
        ByteBuffer eocd = ByteBuffer.allocate((int) (22 + commentLength)).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(offset);
        // readFully writes into the backing array directly, so the buffer keeps position 0 and
        // covers all 22 plus comment bytes.
        file.readFully(eocd.array());
        return EocdLocation.of(eocd, offset);
    }
}

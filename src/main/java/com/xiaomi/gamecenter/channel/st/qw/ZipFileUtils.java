/*
 * Low-level ZIP helpers: detecting a Zip64 locator and reading or writing little-endian fields at
 * positions relative to a buffer's position.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public final class ZipFileUtils {
    private ZipFileUtils() {
    }

    // A Zip64 EOCD locator sits right before the EOCD record.
    public static boolean hasZip64Record(RandomAccessFile file, long eocdOffset) throws IOException {
        // Fewer than 20 bytes before the EOCD cannot hold the 20-byte Zip64 locator.
        if (eocdOffset < 20) {
            return false;
        }
        file.seek(eocdOffset - 20);
        // readInt is big-endian, so the bytes are reversed before comparing with the little-endian
        // locator signature.
        return Integer.reverseBytes(file.readInt()) == 0x07064b50;
    }

    public static int getUnsignedInt16(ByteBuffer buffer, int offset) {
        int at = buffer.position() + offset;
        // Low byte first, as ZIP stores it.
        return (buffer.get(at) & 0xff) | ((buffer.get(at + 1) & 0xff) << 8);
    }

    public static void setCentralDirectoryOffset(ByteBuffer eocd, long offset) {
        int at = eocd.position() + 16;
        for (int i = 0; i < 4; i++) {
            // The four low bytes are written little-endian at the EOCD's central-directory-offset
            // field; absolute puts leave the position unchanged. Example: 0x12345 is written as 45
            // 23 01 00.
            eocd.put(at + i, (byte) (offset >>> (8 * i)));
        }
    }
}
